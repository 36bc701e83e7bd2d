// Stand-in for RongCloud's RTC beauty plugin (cn.rongcloud.beauty): beauty filter settings of the
// camera stream; reset puts them back to none.
package cn.rongcloud.beauty;

public class RCRTCBeautyEngine {
    private static final RCRTCBeautyEngine INSTANCE = new RCRTCBeautyEngine();
    private boolean enabled;

    public static RCRTCBeautyEngine getInstance() {
        return INSTANCE;
    }

    public void reset() {
        enabled = false;
    }
}
