// Stand-in for the IDCardCamera fork's crop engine (com.pengbo.ucrop.engine, not served here): hands
// PictureSelector's crop requests (one image or several) to uCrop, square like the app's own crop options.
package com.pengbo.ucrop.engine;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.engine.CropFileEngine;
import com.yalantis.ucrop.UCrop;

import java.util.ArrayList;

public class MyImageFileCropEngine implements CropFileEngine {
    @Override
    public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
        UCrop.Options options = new UCrop.Options();
        options.withAspectRatio(1, 1);
        options.setHideBottomControls(true);
        UCrop.of(srcUri, destinationUri, dataSource)
                .withOptions(options)
                .start(fragment.requireActivity(), fragment, requestCode);
    }
}
