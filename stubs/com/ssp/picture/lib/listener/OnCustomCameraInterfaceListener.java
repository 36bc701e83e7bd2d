// Stand-in for PictureSelector 2's OnCustomCameraInterfaceListener (renamed fork com.ssp.picture, not served here).
package com.ssp.picture.lib.listener;

import android.content.Context;

import com.ssp.picture.lib.config.PictureSelectionConfig;

public interface OnCustomCameraInterfaceListener {
    void onCameraClick(Context context, PictureSelectionConfig config, int type);
}
