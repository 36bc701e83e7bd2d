package com.veltatix.libmakeup.bean;

import java.io.Serializable;

/**
 * One colour the makeup package recommends, as an "#AARRGGBB" or "#RRGGBB" string.
 */
public class RecommendColor implements Serializable {
    private String color;

    public String getColor() {
        return color;
    }
}
