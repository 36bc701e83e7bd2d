/*
 * Opens a media URI with MediaExtractor and finds its first audio track. It reports that track's
 * channel count, sample rate and a short format name as a string map keyed by the public KEY_
 * constants. It returns null when there is no audio track or reading fails.
 */
package io.rong.common;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import androidx.annotation.NonNull;

public class AudioInfoUtils {
    private static final String TAG = "AudioInfoUtils";
    public static final String KEY_FORMAT = "format";
    public static final String KEY_SAMPLE_RATE = "sampleRate";
    public static final String KEY_CHANNELS = "channels";

    /**
     * Scans tracks in order, and the first one whose MIME starts with audio/ wins. A missing
     * channel count or sample rate is reported as "0". The extractor is released in finally on
     * every path, including the early return inside the loop.
     */
    public static Map<String, String> getAudioInfo(@NonNull Context context, @NonNull Uri uri) {
        MediaExtractor extractor = null;
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(context, uri, null);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    Map<String, String> info = new HashMap<>();
                    if (format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                        info.put(KEY_CHANNELS, String.valueOf(format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)));
                    } else {
                        info.put(KEY_CHANNELS, String.valueOf(0));
                    }
                    if (format.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                        info.put(KEY_SAMPLE_RATE, String.valueOf(format.getInteger(MediaFormat.KEY_SAMPLE_RATE)));
                    } else {
                        info.put(KEY_SAMPLE_RATE, String.valueOf(0));
                    }
                    info.put(KEY_FORMAT, getFormatDescription(mime));
                    return info;
                }
            }
        } catch (Exception e) {
            io.rong.push.common.RLog.e(TAG, "error reading audio file: " + e);
        } finally {
            if (extractor != null) {
                extractor.release();
            }
        }
        return null;
    }

    /**
     * Maps the four AAC-family MIME types to "aac". Any other MIME is returned with the substring
     * audio/unknown removed, so audio/unknown becomes an empty string and audio/flac stays
     * audio/flac.
     */
    private static String getFormatDescription(String mime) {
        if (mime == null) return "Unknown";
        switch (mime) {
            case "audio/aac-adts":
            case "audio/mp4a-latm":
            case "audio/aac":
            case "audio/mp4":
                return "aac";
            default:
                return mime.replace("audio/unknown", "");
        }
    }
}
