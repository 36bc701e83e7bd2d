/*
 * Pairs an icon resource id with a name; both are set by the constructor and read-only.
 */
package com.jallalor.networklib.bean;

public class LevelFunctionBean {
    private int iconRes;
    private String name;

    public LevelFunctionBean(int iconRes, String name) {
        this.iconRes = iconRes;
        this.name = name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }
}
