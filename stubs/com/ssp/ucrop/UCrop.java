// Stand-in for ucrop's UCrop as bundled in PictureSelector 2 (renamed fork com.ssp.ucrop, not served
// here): reads crop results out of result intents.
package com.ssp.ucrop;

import android.content.Intent;
import android.net.Uri;

import com.ssp.ucrop.model.CutInfo;

import java.util.List;

public class UCrop {
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_OUTPUT_URI_LIST = "com.yalantis.ucrop.OutputUriList";

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static List<CutInfo> getMultipleOutput(Intent intent) {
        return intent.getParcelableArrayListExtra(EXTRA_OUTPUT_URI_LIST);
    }
}
