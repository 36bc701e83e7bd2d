// Stand-in for RongCloud's RTC beauty plugin (cn.rongcloud.beauty): beauty filters of the camera
// stream. The stand-in engine has no camera (no media), so no filter is ever on and reset has
// nothing to undo.
package cn.rongcloud.beauty;

public class RCRTCBeautyEngine {
    private static final RCRTCBeautyEngine INSTANCE = new RCRTCBeautyEngine();

    public static RCRTCBeautyEngine getInstance() {
        return INSTANCE;
    }

    public void reset() {
    }
}
