// Stand-in for RongCloud's RTC beauty plugin (cn.rongcloud.beauty): beauty filters of the camera
// stream. The stand-in engine has no camera (no media), so the option is only kept: set by the
// live room's beauty sheet and cleared by reset.
package cn.rongcloud.beauty;

public class RCRTCBeautyEngine {
    private static final RCRTCBeautyEngine INSTANCE = new RCRTCBeautyEngine();
    private boolean enabled;
    private RCRTCBeautyOption option = new RCRTCBeautyOption();

    public static RCRTCBeautyEngine getInstance() {
        return INSTANCE;
    }

    public void setBeautyOption(boolean enable, RCRTCBeautyOption option) {
        this.enabled = enable;
        this.option = option;
    }

    public RCRTCBeautyOption getCurrentBeautyOption() {
        return option;
    }

    public void reset() {
        enabled = false;
        option = new RCRTCBeautyOption();
    }
}
