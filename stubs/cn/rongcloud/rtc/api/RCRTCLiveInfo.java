// Stand-in for RongCloud RTCLib's RCRTCLiveInfo (cn.rongcloud.rtc.api): the live session a host's
// publish opened; it carries the mix layout. The stand-in has no mixing server, so the layout is
// kept and the change reported done.
package cn.rongcloud.rtc.api;

import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;

public class RCRTCLiveInfo {
    private RCRTCMixConfig mixConfig = new RCRTCMixConfig();

    public RCRTCMixConfig getMixConfig() {
        return mixConfig;
    }

    public void setMixConfig(RCRTCMixConfig config, IRCRTCResultCallback callback) {
        mixConfig = config;
        RCRTCEngine.post(callback::onSuccess);
    }
}
