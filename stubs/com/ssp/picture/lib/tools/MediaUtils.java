// Stand-in for PictureSelector 2's MediaUtils (renamed fork com.ssp.picture, not served here):
// sizes and durations of local media.
package com.ssp.picture.lib.tools;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.InputStream;

public final class MediaUtils {
    private MediaUtils() {
    }

    /** Duration in ms of a video or audio file (a content uri when isAndroidQ and the path is one). */
    public static long extractDuration(Context context, boolean isAndroidQ, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (isAndroidQ && path.startsWith("content://")) {
                retriever.setDataSource(context, Uri.parse(path));
            } else {
                retriever.setDataSource(path);
            }
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? 0 : Long.parseLong(d);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing held
            }
        }
    }

    public static int[] getImageSizeForUrl(String url) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, options);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    public static int[] getImageSizeForUrlToAndroidQ(Context context, String url) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(url))) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception ignored) {
            // size stays 0
        }
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    public static int[] getVideoSizeForUri(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            return videoSize(retriever);
        } catch (Exception e) {
            return new int[]{0, 0};
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing held
            }
        }
    }

    public static int[] getVideoSizeForUrl(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url);
            return videoSize(retriever);
        } catch (Exception e) {
            return new int[]{0, 0};
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing held
            }
        }
    }

    private static int[] videoSize(MediaMetadataRetriever retriever) {
        String w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        return new int[]{w == null ? 0 : Integer.parseInt(w), h == null ? 0 : Integer.parseInt(h)};
    }
}
