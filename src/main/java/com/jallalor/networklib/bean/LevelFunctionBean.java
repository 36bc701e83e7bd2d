package com.jallalor.networklib.bean;

public class LevelFunctionBean {
    private int iconRes;
    private String name;

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }
}
