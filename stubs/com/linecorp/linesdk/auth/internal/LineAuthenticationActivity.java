// Stand-in for LINE SDK's login screen (not served here): with no LINE app or login service to
// sign in with, it finishes at once with a cancelled result.
package com.linecorp.linesdk.auth.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.linecorp.linesdk.LineApiResponseCode;

public class LineAuthenticationActivity extends Activity {
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    public static final String EXTRA_RESPONSE_CODE = "response_code";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED,
                new Intent().putExtra(EXTRA_RESPONSE_CODE, LineApiResponseCode.CANCEL.name()));
        finish();
    }
}
