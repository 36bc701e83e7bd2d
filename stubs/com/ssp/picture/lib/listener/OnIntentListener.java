// Stand-in for PictureSelector 2's OnIntentListener (renamed fork com.ssp.picture, not served here): a result intent.
package com.ssp.picture.lib.listener;

import android.content.Intent;

public interface OnIntentListener {
    void onResult(Intent result);
}
