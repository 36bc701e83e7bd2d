/*
 * Reads the frame nearest the start of a video, from a local path or a network URL, and can shrink
 * it either by JPEG recompression to about 300 KB or by cropping to 96x96.
 */
package com.jallalor.yyhj_lib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Hashtable;

public class VideoUtil {
    /**
     * 获取视频首帧，kind 为1时压缩图片，为3时缩成96x96
     */
    public static Bitmap createVideoThumbnail(String url , int kind) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Network schemes use the header-taking setDataSource overload with an empty table;
            // anything else is a local path, and a null url throws here and ends in null.
            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("widevine://")) {
                Hashtable<String, String> headers = new Hashtable<String, String>();
                retriever.setDataSource(url, headers);
            } else {
                retriever.setDataSource(url);
            }

            bitmap = retriever.getFrameAtTime(0,MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                // Freed in finally whether or not a frame was read.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bitmap == null) {
            return null;
        }
        // Other kinds return the frame unchanged.
        if(kind == 1) {
            bitmap = compressImage(bitmap);
        } else if(kind == 3) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 96, 96, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }

    public static Bitmap compressImage(Bitmap bitmap){
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int options = 90;
            // Quality falls by 10 from 90 while the output is over 300 whole kilobytes; going
            // below 0 makes compress throw, and null is returned.
            while (baos.toByteArray().length / 1024 > 300) {
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                options -= 10;
            }
            ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
            bitmap = BitmapFactory.decodeStream(isBm, null, null);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }
}
