// Stand-in for RongCloud RTCLib's RCRTCVideoInputStream (cn.rongcloud.rtc.api.stream): another
// user's video, drawn into a video view (blank here: no media).
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCMediaType;

public class RCRTCVideoInputStream extends RCRTCInputStream {
    private RCRTCVideoView videoView;

    public RCRTCVideoInputStream(String userId) {
        super(userId, RCRTCMediaType.VIDEO);
    }

    public void setVideoView(RCRTCVideoView view) {
        this.videoView = view;
    }
}
