// Stand-in for RongCloud RTCLib's IRCRTCVideoOutputFrameListener (cn.rongcloud.rtc.api.callback):
// may change each camera frame before it is sent.
package cn.rongcloud.rtc.api.callback;

import cn.rongcloud.rtc.base.RCRTCVideoFrame;

public interface IRCRTCVideoOutputFrameListener {
    RCRTCVideoFrame processVideoFrame(RCRTCVideoFrame frame);
}
