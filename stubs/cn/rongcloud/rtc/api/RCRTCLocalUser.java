// Stand-in for RongCloud RTCLib's RCRTCLocalUser (cn.rongcloud.rtc.api): this device in a joined
// room, publishing its streams and subscribing to others'. No media leaves the device; the lists
// of published and subscribed streams are kept. Results arrive on the engine's thread.
package cn.rongcloud.rtc.api;

import java.util.ArrayList;
import java.util.List;

import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoOutputStream;
import cn.rongcloud.rtc.base.RTCErrorCode;

public class RCRTCLocalUser {
    private final List<RCRTCVideoOutputStream> streams = new ArrayList<>();

    /** Publishes the default camera and microphone streams as a live session. */
    public void publishDefaultLiveStreams(IRCRTCResultDataCallback<RCRTCLiveInfo> callback) {
        RCRTCVideoOutputStream camera = RCRTCEngine.getInstance().getDefaultVideoStream();
        if (!streams.contains(camera)) {
            streams.add(camera);
        }
        RCRTCEngine.post(() -> callback.onSuccess(new RCRTCLiveInfo()));
    }

    public void unpublishDefaultStreams(IRCRTCResultCallback callback) {
        streams.remove(RCRTCEngine.getInstance().getDefaultVideoStream());
        RCRTCEngine.post(callback::onSuccess);
    }

    public void publishStream(RCRTCVideoOutputStream stream, IRCRTCResultCallback callback) {
        if (!streams.contains(stream)) {
            streams.add(stream);
        }
        RCRTCEngine.post(callback::onSuccess);
    }

    public void unpublishStream(RCRTCVideoOutputStream stream, IRCRTCResultCallback callback) {
        streams.remove(stream);
        RCRTCEngine.post(callback::onSuccess);
    }

    /** The streams this user publishes. */
    public List<RCRTCVideoOutputStream> getStreams() {
        return new ArrayList<>(streams);
    }

    /** An empty list is refused, as there is nothing to subscribe to. */
    public void subscribeStreams(List<RCRTCInputStream> streams, IRCRTCResultCallback callback) {
        if (streams == null || streams.isEmpty()) {
            RCRTCEngine.post(() -> callback.onFailed(RTCErrorCode.RongRTCCodeParameterError));
            return;
        }
        RCRTCEngine.post(callback::onSuccess);
    }
}
