/*
 * Holds one makeup part's package id, colour and intensity. Two flags record whether a caller has
 * set each value. Each setter raises its own flag and nothing here lowers it, so once set, a flag
 * stays true for the life of the object.
 */
package com.veltatix.nveffectkit.makeup;

import com.meicam.sdk.NvsColor;

/**
 * 单组化妆: 妆容包 id, 颜色与强度. 设过的颜色/强度会写进特效, 没设过的从特效读回.
 */
public class NveSingleMakeUp {
    private final String packageID;
    private NvsColor currentColor;
    private float intensity;
    private boolean userSetColor;
    private boolean userSetIntensity;

    public NveSingleMakeUp(String packageID) {
        this.packageID = packageID;
    }

    public String getPackageID() {
        return packageID;
    }

    /**
     * Returns null until setCurrentColor is called; no default colour is made here.
     */
    public NvsColor getCurrentColor() {
        return currentColor;
    }

    public void setCurrentColor(NvsColor currentColor) {
        this.currentColor = currentColor;
        // Raised on every call, even when the colour passed equals the current one.
        userSetColor = true;
    }

    public float getIntensity() {
        return intensity;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
        userSetIntensity = true;
    }

    public boolean isUserSetColor() {
        return userSetColor;
    }

    public boolean isUserSetIntensity() {
        return userSetIntensity;
    }
}
