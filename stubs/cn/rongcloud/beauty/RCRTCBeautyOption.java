// Stand-in for RongCloud's RTC beauty option (cn.rongcloud.beauty): the levels (0 to 9) of the
// beauty filters.
package cn.rongcloud.beauty;

/**
 * Stores four filter levels as plain ints; each setter keeps any value given, even outside 0 to 9.
 */
public class RCRTCBeautyOption {
    private int whitenessLevel;
    private int smoothLevel;
    private int ruddyLevel;
    private int brightLevel;

    public int getWhitenessLevel() {
        return whitenessLevel;
    }

    public void setWhitenessLevel(int whitenessLevel) {
        this.whitenessLevel = whitenessLevel;
    }

    public int getSmoothLevel() {
        return smoothLevel;
    }

    public void setSmoothLevel(int smoothLevel) {
        this.smoothLevel = smoothLevel;
    }

    public int getRuddyLevel() {
        return ruddyLevel;
    }

    public void setRuddyLevel(int ruddyLevel) {
        this.ruddyLevel = ruddyLevel;
    }

    public int getBrightLevel() {
        return brightLevel;
    }

    public void setBrightLevel(int brightLevel) {
        this.brightLevel = brightLevel;
    }
}
