/*
 * Supplies drawables for Html.fromHtml image tags and caches downloads as files in an image
 * directory, named after the last URL segment. getDrawable returns a placeholder for non-http
 * sources and for images not yet cached, and starts a background download for the latter. Cached
 * files are decoded and scaled to fit the window. When a download ends, the task re-parses the
 * HTML stored as the TextView's tag, so the newly cached image is found.
 */
package com.jallalor.yyhj_lib.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import com.jallalor.yyhj_lib.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkImageGetter implements Html.ImageGetter{
    private String accessoryFile;
    private Activity activity;
    private Drawable drawable;
    private int w = 0, h = 0;
    private File file;
    /**
     * Optional: supplies padding for width capping and is the view re-rendered after a download.
     */
    private TextView mTvThree;

    public NetworkImageGetter(Activity activity){
        this(activity, null);
    }

    public NetworkImageGetter(Activity activity, TextView tvThree){
        this.mTvThree = tvThree;
        this.activity = activity;
        accessoryFile = SDCardUtil.getDirPath(activity, "image");
    }

    @Override
    public Drawable getDrawable(String url) {
        // Everything after the last '/'; a URL without one uses the whole string, and one ending
        // in '/' gives an empty name.
        String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        drawable = activity.getResources().getDrawable(R.drawable.bg_load);
        File dirFile = new File(accessoryFile);
        if(!dirFile.exists()){
            dirFile.mkdirs();
        }
        file = new File(dirFile, fileName);
        if (!url.startsWith("http")){
            return drawable;
        }

        if (file.exists()) {
            drawable = Drawable.createFromPath(file.getAbsolutePath());
            if (drawable == null) {
                return activity.getResources().getDrawable(R.drawable.bg_load);
            }
            w = drawable.getIntrinsicWidth();
            h = drawable.getIntrinsicHeight();
            // Images under 15 on both sides are doubled first, e.g. 10x12 becomes 20x24, before
            // the dp-to-pixel conversion.
            if (w < 15 && h < 15){
                w = w * 2;
                h = h * 2;
            }
            w = DensityUtil.dp2px(activity, w);
            h = DensityUtil.dp2px(activity, h);

            int ww = DeviceUtil.getWindowWidth(activity);
            // Too-wide images are capped with aspect ratio kept: with a 1080 px window, 40 px of
            // padding and a 1200x600 image, ww becomes 1040, h becomes 600*1040/1200 = 520 and w
            // 1040. The test itself uses the unpadded width.
            if (w > ww){
                if (mTvThree != null){
                    ww = ww - (mTvThree.getPaddingLeft() + mTvThree.getPaddingRight());
                }
                h = h * ww / w;
                w = ww;
            }
            drawable.setBounds(0, 0, w, h);
        }else{
            ImageDownloadTask imageDownloadTask = new ImageDownloadTask();
            // Returns the placeholder unscaled while the task runs; each uncached request starts
            // its own task, even for a URL already downloading.
            imageDownloadTask.execute(url);
        }

        return drawable;
    }

    /**
     * Each task downloads one URL. A non-200 response writes no file, and a stream that fails
     * midway has its partial file deleted.
     */
    public class ImageDownloadTask extends AsyncTask<String, Integer, Void> {
        private InputStream inputStream = null;
        private FileOutputStream outputStream = null;
        private File file;

        @Override
        protected Void doInBackground(String... strings) {
            download(strings);
            return null;
        }

        private void download(String[] strings) {
            String url = strings[0];
            String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
            file = new File(accessoryFile, fileName);
            try {
                URL netUrl = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) netUrl.openConnection();
                conn.setConnectTimeout(5000);
                conn.setRequestMethod("GET");
                if (conn.getResponseCode() == 200) {
                    inputStream = conn.getInputStream();
                    outputStream = new FileOutputStream(file);
                    // Copies the body in 1 KB chunks; the only timeout set is the 5-second connect
                    // limit.
                    byte[] buff = new byte[1024];
                    int len;
                    while ((len = inputStream.read(buff)) != -1) {
                        outputStream.write(buff, 0, len);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                file.delete();
            }finally {
                if(inputStream!=null){
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if(outputStream!=null){
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try{
                L.e("mTvThree" + mTvThree +"   mTvThree.getTag()" + mTvThree.getTag());
                // The new getter has no TextView, so images it finds cached are capped to the
                // window width without subtracting padding.
                mTvThree.setText(Html.fromHtml((String) mTvThree.getTag(), new NetworkImageGetter(activity), null));
            }catch(Exception e){
                L.e("e=" + e.toString());
                e.printStackTrace();
            }
        }
    }
}
