// Stand-in for RongCloud RTCLib's RCRTCVideoOutputStream (cn.rongcloud.rtc.api.stream): video this
// device publishes, previewed in a video view (blank here: no media).
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCMediaType;

public class RCRTCVideoOutputStream {
    private RCRTCVideoView videoView;

    public RCRTCMediaType getMediaType() {
        return RCRTCMediaType.VIDEO;
    }

    public void setVideoView(RCRTCVideoView view) {
        this.videoView = view;
    }
}
