// Stand-in for PictureSelector 2's PictureCustomCameraActivity (renamed fork com.ssp.picture, not
// served here; the camera is a device): hands the shot to the system camera app and returns the
// photo, writing its path to PictureSelectionConfig.cameraPath and the "mediaPath" extra.
package com.ssp.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.ssp.picture.lib.config.PictureSelectionConfig;
import com.ssp.picture.lib.tools.DateUtils;
import com.ssp.picture.lib.tools.PictureFileUtils;

import java.io.File;

public class PictureCustomCameraActivity extends Activity {
    private static final int REQUEST_CAPTURE = 1;
    private File output;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String saved = savedInstanceState.getString("output");
            output = saved == null ? null : new File(saved);
            return;
        }
        output = new File(PictureFileUtils.getDiskCacheDir(this), DateUtils.getCreateFileName("IMG_") + ".jpg");
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", output);
        } catch (IllegalArgumentException e) {
            uri = Uri.fromFile(output);
        }
        // Unlike the library's activity, which draws its own camera preview and capture button
        // inside this screen, this stub shows no camera screen of its own.
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(capture, REQUEST_CAPTURE);
        } catch (RuntimeException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (output != null) {
            outState.putString("output", output.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && output != null && output.length() > 0) {
            PictureSelectionConfig.getInstance().cameraPath = output.getAbsolutePath();
            setResult(RESULT_OK, new Intent().putExtra("mediaPath", output.getAbsolutePath()));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
