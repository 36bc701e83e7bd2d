// Stand-in for LINE SDK's LineLoginApi (not served here). The LINE app and LINE's login service
// can't be reached here: the login intent opens LineAuthenticationActivity, which answers
// "cancelled", and the result read back from its answer says so.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.auth.internal.LineAuthenticationActivity;

public final class LineLoginApi {
    private LineLoginApi() {
    }

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        return new Intent(context, LineAuthenticationActivity.class)
                .putExtra(LineAuthenticationActivity.EXTRA_CHANNEL_ID, channelId);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        if (intent == null) {
            return LineLoginResult.error(LineApiResponseCode.INTERNAL_ERROR,
                    new LineApiError("Callback intent is null"));
        }
        String code = intent.getStringExtra(LineAuthenticationActivity.EXTRA_RESPONSE_CODE);
        if (LineApiResponseCode.CANCEL.name().equals(code)) {
            return LineLoginResult.canceledError();
        }
        return LineLoginResult.error(LineApiResponseCode.INTERNAL_ERROR,
                new LineApiError("Authentication result is not found"));
    }
}
