// Stand-in for RongCloud CallKit's RongCallKit (io.rong.callkit): starts a 1:1 call by opening the
// call screen (SingleCallActivity), which dials through RongCallClient.
package io.rong.callkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import io.rong.calllib.RongCallClient;

public class RongCallKit {

    public enum CallMediaType {
        CALL_MEDIA_TYPE_AUDIO, CALL_MEDIA_TYPE_VIDEO
    }

    public static void startSingleCall(Context context, String targetId, CallMediaType mediaType) {
        start(context, targetId, mediaType, false);
    }

    /** A call a blogger places (for example to a prize winner). */
    public static void startSingleCallForBlogger(Context context, String targetId, CallMediaType mediaType) {
        start(context, targetId, mediaType, true);
    }

    private static void start(Context context, String targetId, CallMediaType mediaType, boolean blogger) {
        if (RongCallClient.getInstance().getCallSession() != null) {
            Toast.makeText(context, context.getString(R.string.rc_voip_occupying), Toast.LENGTH_SHORT).show();
            return;
        }
        // Opens the call screen by its class; CallKit's startSingleCall instead starts its
        // single-call action intent.
        Intent intent = new Intent(context, SingleCallActivity.class);
        intent.putExtra(SingleCallActivity.EXTRA_TARGET_ID, targetId);
        intent.putExtra(SingleCallActivity.EXTRA_VIDEO, mediaType == CallMediaType.CALL_MEDIA_TYPE_VIDEO);
        intent.putExtra(SingleCallActivity.EXTRA_BLOGGER, blogger);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
