// Stand-in for PictureSelector 2's PictureMimeType (renamed fork com.ssp.picture, not served here):
// media kinds and MIME type tests.
package com.ssp.picture.lib.config;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofAll() { return 0; }
    public static int ofImage() { return 1; }
    public static int ofVideo() { return 2; }
    public static int ofAudio() { return 3; }

    public static boolean isHasImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isHasVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }

    public static boolean isHasAudio(String mimeType) {
        return mimeType != null && mimeType.startsWith("audio");
    }

    public static boolean isHasHttp(String path) {
        if (path == null) return false;
        String p = path.toLowerCase(Locale.ROOT);
        return p.startsWith("http://") || p.startsWith("https://");
    }

    public static boolean isContent(String path) {
        return path != null && path.startsWith("content://");
    }

    /** Same kind (image, video or audio); an empty type matches anything. */
    public static boolean isMimeTypeSame(String oldMimeType, String newMimeType) {
        if (oldMimeType == null || oldMimeType.isEmpty()) {
            return true;
        }
        // Kinds are compared by the text before the slash, so a null or empty new type, or one
        // such as application/pdf, never matches image/png in this stub, unlike PictureSelector,
        // which counts any type that is not video or audio as image.
        return kind(oldMimeType).equals(kind(newMimeType));
    }

    private static String kind(String mimeType) {
        if (mimeType == null) return "";
        int slash = mimeType.indexOf('/');
        return slash < 0 ? mimeType : mimeType.substring(0, slash);
    }

    public static String getMimeType(File file) {
        if (file == null) {
            return "image/jpeg";
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (type == null) {
            if (ext.equals("mp4") || ext.equals("3gp") || ext.equals("avi") || ext.equals("mov")) {
                type = "video/" + (ext.equals("mov") ? "quicktime" : ext);
            } else if (ext.equals("mp3") || ext.equals("amr") || ext.equals("aac") || ext.equals("m4a")) {
                type = "audio/" + (ext.equals("mp3") ? "mpeg" : ext);
            } else {
                type = "image/" + (ext.isEmpty() || ext.equals("jpg") ? "jpeg" : ext);
            }
        }
        return type;
    }
}
