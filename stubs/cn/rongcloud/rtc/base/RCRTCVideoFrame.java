// Stand-in for RongCloud RTCLib's RCRTCVideoFrame (cn.rongcloud.rtc.base): one camera frame handed
// to a frame listener (the stand-in engine has no camera, so none is ever produced).
package cn.rongcloud.rtc.base;

public class RCRTCVideoFrame {
}
