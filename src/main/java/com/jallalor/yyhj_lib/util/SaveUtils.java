/*
 * Publishes a local file to the shared media store as an image, a video or a generic download.
 * Each save builds ContentValues for its kind and inserts a row through the ContentResolver.
 * copyFileAfterQ then streams the file's bytes into the new entry when both the device and the
 * app's targetSdkVersion are at API 30 or above. Finally a media scanner broadcast is sent for the
 * new URI. starScan is the lighter path: it asks MediaScannerConnection to index an existing path
 * without inserting a row, and every public method catches all exceptions and reports them as
 * false.
 */
package com.jallalor.yyhj_lib.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class SaveUtils {

    private static final String TAG = "SaveUtils";

    /**
     * The copy runs only when both checks pass; otherwise the inserted row holds just the values
     * that were set, including the source path in _data.
     */
    private static void copyFileAfterQ(Context context, ContentResolver resolver, File fileSrc,
                                       Uri uriSaveFile) throws IOException {
        // android 11准备删除这个目录的时候，需要主动调用copy到指定目录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && context.getApplicationInfo().targetSdkVersion >= 30) {
            // The stream opens in "w" mode and is closed by try-with-resources before the source
            // is marked; deleteOnExit defers removal until the VM exits rather than deleting now.
            try (OutputStream outputStreamSaveFile = resolver.openOutputStream(uriSaveFile, "w")) {
                Files.copy(fileSrc.toPath(), outputStreamSaveFile);
            }
            //删掉缓存文件
            fileSrc.deleteOnExit();
        }
    }

    /*保存图片到媒体文件*/
    private static ContentValues getImageContentValues(File fileSrc, long ms) {
        // RELATIVE_PATH is set only from API 30, placing the entry under DCIM/Camera; the same ms
        // value fills all three date columns, _data gets the source's absolute path, and _size its
        // current length, which File.length reports as 0 for a missing file.
        ContentValues valuesToMovePhoto = new ContentValues();
        // android 11准备删除这个目录的时候，需要设置其他目录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            valuesToMovePhoto.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Camera");
        }
        valuesToMovePhoto.put(MediaStore.Images.Media.TITLE, fileSrc.getName());
        valuesToMovePhoto.put(MediaStore.Images.Media.DISPLAY_NAME, fileSrc.getName());
        valuesToMovePhoto.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        valuesToMovePhoto.put(MediaStore.Images.Media.DATE_TAKEN, ms);
        valuesToMovePhoto.put(MediaStore.Images.Media.DATE_MODIFIED, ms);
        valuesToMovePhoto.put(MediaStore.Images.Media.DATE_ADDED, ms);
        valuesToMovePhoto.put(MediaStore.Images.Media.ORIENTATION, 0);
        valuesToMovePhoto.put("_data", fileSrc.getAbsolutePath());
        valuesToMovePhoto.put("_size", fileSrc.length());

        return valuesToMovePhoto;
    }


    /*保存视频到媒体文件*/
    private static ContentValues getVideoContentValues(File fileSrc, long ms) {
        // Same layout as the image values, with video/mp4 and no orientation column.
        ContentValues valuesToMovePhoto = new ContentValues();
        // android 11准备删除这个目录的时候，需要设置其他目录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            valuesToMovePhoto.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Camera");
        }
        valuesToMovePhoto.put(MediaStore.Video.Media.TITLE, fileSrc.getName());
        valuesToMovePhoto.put(MediaStore.Video.Media.DISPLAY_NAME, fileSrc.getName());
        valuesToMovePhoto.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        valuesToMovePhoto.put(MediaStore.Video.Media.DATE_TAKEN, ms);
        valuesToMovePhoto.put(MediaStore.Video.Media.DATE_MODIFIED, ms);
        valuesToMovePhoto.put(MediaStore.Video.Media.DATE_ADDED, ms);
        valuesToMovePhoto.put("_data", fileSrc.getAbsolutePath());
        valuesToMovePhoto.put("_size", fileSrc.length());

        return valuesToMovePhoto;
    }

    // android 11+的文件保存
    private static ContentValues getFileContentValues(File fileSrc, long ms) {
        // Generic entries go under the Downloads relative path with a wildcard MIME type.
        ContentValues valuesToMovePhoto = new ContentValues();
        // android 11准备删除这个目录的时候，需要设置其他目录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            valuesToMovePhoto.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
        }
        valuesToMovePhoto.put(MediaStore.Files.FileColumns.TITLE, fileSrc.getName());
        valuesToMovePhoto.put(MediaStore.Files.FileColumns.DISPLAY_NAME, fileSrc.getName());
        valuesToMovePhoto.put(MediaStore.Files.FileColumns.MIME_TYPE, "*/*");
        valuesToMovePhoto.put(MediaStore.Files.FileColumns.DATE_TAKEN, ms);
        valuesToMovePhoto.put(MediaStore.Files.FileColumns.DATE_MODIFIED, ms);
        valuesToMovePhoto.put(MediaStore.Files.FileColumns.DATE_ADDED, ms);
        valuesToMovePhoto.put("_data", fileSrc.getAbsolutePath());
        valuesToMovePhoto.put("_size", fileSrc.length());

        return valuesToMovePhoto;
    }

    public static boolean saveFileToSystem(Context context, String filePath) {
        L.d(TAG, "saveFileToSystem() filePath = [" + filePath + "]");
        try {
            ContentResolver resolver = context.getContentResolver();
            File fileSrc = new File(filePath);
            ContentValues fileContentValues = getFileContentValues(fileSrc, System.currentTimeMillis());
            // A failure in the insert or the copy lands in the catch and returns false; otherwise
            // the result is true.
            Uri uriSaveFile = resolver.insert(MediaStore.Files.getContentUri("external"), fileContentValues);
            // android 11准备删除这个目录的时候，需要主动调用copy到指定目录
            copyFileAfterQ(context, resolver, fileSrc, uriSaveFile);
            // The broadcast carries the new content URI and is sent only after any copy has
            // finished.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uriSaveFile));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean saveImgToAlbum(Context context, String imageFile) {
        L.d(TAG, "saveImgToAlbum() imageFile = [" + imageFile + "]");
        try {

            ContentResolver resolver = context.getContentResolver();
            File fileSrc = new File(imageFile);
            ContentValues imageContentValues = getImageContentValues(fileSrc, System.currentTimeMillis());
            Uri uriFileNew = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageContentValues);
            // android 11准备删除这个目录的时候，需要主动调用copy到指定目录
            copyFileAfterQ(context, resolver, fileSrc, uriFileNew);

            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uriFileNew));
            // Unlike the video and file paths, the source is deleted right after the copy under
            // the same API 30 and targetSdkVersion conditions, and the delete result does not
            // affect the return value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    && context.getApplicationInfo().targetSdkVersion >= 30 && fileSrc.exists()) {
                L.e(TAG, "delete = " + fileSrc.delete());
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Same sequence as saveImgToAlbum with video values and the Video collection, but the source
     * file is left in place.
     */
    public static boolean saveVideoToAlbum(Context context, String videoFile) {
        L.d(TAG, "saveVideoToAlbum() videoFile = [" + videoFile + "]");
        try {
            ContentResolver resolver = context.getContentResolver();
            File fileSrc = new File(videoFile);
            ContentValues videoContentValues = getVideoContentValues(fileSrc, System.currentTimeMillis());
            Uri uriFileNew = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoContentValues);
            // android 11准备删除这个目录的时候，需要主动调用copy到指定目录
            copyFileAfterQ(context, resolver, fileSrc, uriFileNew);

            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uriFileNew));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /*刷新文件，让系统识别*/
    public static boolean starScan(Context context, String filePath) {
        try {
            String[] filePaths = new String[1];
            filePaths[0] = filePath;
            // scanFile is asynchronous and has no completion callback here, so true only means the
            // request was issued; the null MIME type array leaves type detection to the scanner.
            MediaScannerConnection.scanFile(context, filePaths, null, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
