// Stand-in for RongCloud RTCLib's RCRTCEngine (cn.rongcloud.rtc.api): the RTC engine without media:
// its default camera and microphone streams, the speaker switch, and (for the live room)
// joining and leaving a room and creating extra video streams. There is no server: a join with a
// room id makes a room holding only this device. Room and stream results arrive on the engine's own
// thread, as the real engine's do; a join is answered after a network round trip (on the device's
// clock), so after the screen that asked has been laid out, as on a phone.
package cn.rongcloud.rtc.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.stream.RCRTCCameraOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCMicOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoOutputStream;
import cn.rongcloud.rtc.base.RTCErrorCode;

public class RCRTCEngine {
    private static final RCRTCEngine INSTANCE = new RCRTCEngine();
    private static final long ROUND_TRIP_MS = 100;
    private static final ExecutorService CALLBACKS = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "RCRTCEngine");
        thread.setDaemon(true);
        return thread;
    });
    private final RCRTCCameraOutputStream videoStream = new RCRTCCameraOutputStream();
    private final RCRTCMicOutputStream audioStream = new RCRTCMicOutputStream();
    private boolean speakerOn;
    private volatile RCRTCRoom room;

    public static RCRTCEngine getInstance() {
        return INSTANCE;
    }

    /** Runs a result callback on the engine's thread. */
    static void post(Runnable callback) {
        CALLBACKS.execute(callback);
    }

    public RCRTCCameraOutputStream getDefaultVideoStream() {
        return videoStream;
    }

    public RCRTCMicOutputStream getDefaultAudioStream() {
        return audioStream;
    }

    public void enableSpeaker(boolean enable) {
        speakerOn = enable;
    }

    public void setDefaultAudioRouteToSpeakerphone(boolean speaker) {
        speakerOn = speaker;
    }

    public void joinRoom(String roomId, RCRTCRoomConfig config, IRCRTCResultDataCallback<RCRTCRoom> callback) {
        if (TextUtils.isEmpty(roomId)) {
            post(() -> callback.onFailed(RTCErrorCode.RongRTCCodeParameterError));
            return;
        }
        RCRTCRoom joined = new RCRTCRoom(roomId);
        room = joined;
        new Handler(Looper.getMainLooper()).postDelayed(() -> post(() -> callback.onSuccess(joined)), ROUND_TRIP_MS);
    }

    public void leaveRoom(IRCRTCResultCallback callback) {
        room = null;
        if (callback != null) {
            post(callback::onSuccess);
        }
    }

    /** The room joined last, or null once left. */
    public RCRTCRoom getRoom() {
        return room;
    }

    /** A video stream fed by the app (for instance an outside camera), under the given tag. */
    public RCRTCVideoOutputStream createVideoStream(String tag) {
        return new RCRTCVideoOutputStream();
    }

    /** A video stream that plays the file at path, under the given tag. */
    public RCRTCVideoOutputStream createFileVideoOutputStream(String path, String tag) {
        return new RCRTCVideoOutputStream();
    }
}
