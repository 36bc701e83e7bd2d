// Stand-in for PictureSelector 2's StringUtils (renamed fork com.ssp.picture, not served here).
package com.ssp.picture.lib.tools;

import android.content.Context;
import android.widget.TextView;

import com.ssp.picture.lib.config.PictureMimeType;

public final class StringUtils {
    private StringUtils() {
    }

    /** The "at most N" message for the kind of media. */
    public static String getMsg(Context context, String mimeType, int maxSelectNum) {
        String kind = PictureMimeType.isHasVideo(mimeType) ? "videos" : PictureMimeType.isHasAudio(mimeType) ? "audio files" : "pictures";
        int id = context.getResources().getIdentifier(
                PictureMimeType.isHasVideo(mimeType) ? "picture_message_video_max_num" : "picture_message_max_num",
                "string", context.getPackageName());
        if (id != 0) {
            return context.getString(id, maxSelectNum);
        }
        return "You can select up to " + maxSelectNum + " " + kind;
    }

    /** Shows the empty text in the gallery's text size; audio galleries use a smaller one. */
    public static void tempTextFont(TextView tv, int mimeType) {
        tv.setTextSize(mimeType == PictureMimeType.ofAudio() ? 14 : 16);
    }
}
