// Stand-in for RongCloud RTCLib's RCRTCAudioRouteManager (cn.rongcloud.rtc.api): watches where call
// audio plays. With no headset or bluetooth here the route stays the speaker, so the listener is
// only kept.
package cn.rongcloud.rtc.api;

import android.content.Context;

import cn.rongcloud.rtc.api.callback.IRCRTCAudioRouteListener;

public class RCRTCAudioRouteManager {
    private static final RCRTCAudioRouteManager INSTANCE = new RCRTCAudioRouteManager();
    private Context context;
    private IRCRTCAudioRouteListener listener;

    public static RCRTCAudioRouteManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void setOnAudioRouteChangedListener(IRCRTCAudioRouteListener listener) {
        this.listener = listener;
    }

    public void unInit() {
        context = null;
        listener = null;
    }
}
