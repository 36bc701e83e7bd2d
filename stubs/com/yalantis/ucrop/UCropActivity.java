// Stand-in for uCrop's UCropActivity (com.yalantis.ucrop, lucksiege fork, not served here; the
// gesture crop screen is not rebuilt): crops the input image (or each image of the data source)
// around its centre to the requested aspect ratio (whole image when none), writes it as JPEG and
// returns it: one output uri, or for several images a JSON array under the same extra.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class UCropActivity extends Activity {
    private static final int MAX_SIDE = 2048;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // Only the aspect ratio is read from the crop options; the toolbar, status bar, grid,
        // frame, free-style and scale settings that uCrop's own screen applies change nothing
        // here.
        float ratioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f);
        float ratioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f);
        ArrayList<String> dataSource = intent.getStringArrayListExtra(UCrop.EXTRA_CROP_DATA_SOURCE);
        try {
            Intent result = new Intent();
            if (dataSource != null && dataSource.size() > 1) {
                // several images: each is cropped next to the output, reported as a JSON array
                File dir = new File(output.getPath()).getParentFile();
                JSONArray outputs = new JSONArray();
                for (int i = 0; i < dataSource.size(); i++) {
                    String source = dataSource.get(i);
                    Uri in = source.startsWith("content://") || source.startsWith("file://") ? Uri.parse(source) : Uri.fromFile(new File(source));
                    File outFile = new File(dir, "CROP_" + System.currentTimeMillis() + "_" + i + ".jpg");
                    int[] crop = crop(in, Uri.fromFile(outFile), ratioX, ratioY);
                    outputs.put(new JSONObject()
                            .put("outPutPath", outFile.getAbsolutePath())
                            .put("imageWidth", crop[0])
                            .put("imageHeight", crop[1])
                            .put("offsetX", crop[2])
                            .put("offsetY", crop[3])
                            .put("aspectRatio", crop[0] / (double) crop[1]));
                }
                result.putExtra(UCrop.EXTRA_OUTPUT_URI, outputs.toString());
            } else {
                int[] crop = crop(input, output, ratioX, ratioY);
                result.putExtra(UCrop.EXTRA_OUTPUT_URI, output);
                result.putExtra(UCrop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, crop[0] / (float) crop[1]);
                result.putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, crop[0]);
                result.putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, crop[1]);
                result.putExtra("com.yalantis.ucrop.OffsetX", crop[2]);
                result.putExtra("com.yalantis.ucrop.OffsetY", crop[3]);
            }
            setResult(RESULT_OK, result);
        } catch (Exception | OutOfMemoryError e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, new IOException(String.valueOf(e.getMessage()))));
        }
        finish();
    }

    /** Crops input around its centre to ratioX:ratioY (whole when 0) into output; gives width, height, left, top. */
    private int[] crop(Uri input, Uri output, float ratioX, float ratioY) throws IOException {
        Bitmap source = decode(input);
        int width = source.getWidth();
        int height = source.getHeight();
        if (ratioX > 0 && ratioY > 0) {
            float ratio = ratioX / ratioY;
            if (width / (float) height > ratio) {
                width = Math.round(height * ratio);
            } else {
                height = Math.round(width / ratio);
            }
        }
        int left = (source.getWidth() - width) / 2;
        int top = (source.getHeight() - height) / 2;
        Bitmap cropped = Bitmap.createBitmap(source, left, top, width, height);
        try (OutputStream out = getContentResolver().openOutputStream(output)) {
            if (out == null || !cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("cannot write " + output);
            }
        }
        return new int[]{width, height, left, top};
    }

    private Bitmap decode(Uri input) throws IOException {
        if (input == null) {
            throw new IOException("no input image");
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(input)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // The image is decoded at a power-of-two sample until its longer side is at most 2048; for
        // example, 4000x3000 decodes at sample 2 as 2000x1500. The crop, its size and its offsets
        // are in that scale, while uCrop writes the crop at the source image's resolution.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(input)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("cannot decode " + input);
        }
        return bitmap;
    }
}
