package com.veltatix.libmakeup.bean;

import java.io.Serializable;

/**
 * The colour a makeup param starts with: an "#AARRGGBB" or "#RRGGBB" string and its intensity.
 */
public class ColorData implements Serializable {
    private String color;
    private float intensity;

    public String getColor() {
        return color;
    }

    public float getIntensity() {
        return intensity;
    }
}
