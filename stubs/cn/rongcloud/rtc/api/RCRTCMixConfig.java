// Stand-in for RongCloud RTCLib's RCRTCMixConfig (cn.rongcloud.rtc.api): how the server mixes a live
// room's streams into the one stream the audience watches.
package cn.rongcloud.rtc.api;

public class RCRTCMixConfig {
    private MixLayoutMode layoutMode = MixLayoutMode.SUSPENSION;

    public MixLayoutMode getLayoutMode() {
        return layoutMode;
    }

    public void setLayoutMode(MixLayoutMode layoutMode) {
        this.layoutMode = layoutMode;
    }

    public enum MixLayoutMode {
        CUSTOM, SUSPENSION, ADAPTIVE
    }
}
