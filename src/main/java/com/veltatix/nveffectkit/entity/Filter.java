/*
 * Holds one filter of a compose makeup. Only the constructor sets its four fields, and the getters
 * expose just the package id and the strength.
 */
package com.veltatix.nveffectkit.entity;

/**
 * 组合妆容里的滤镜: uuid 为滤镜包 id, value 为滤镜强度
 */
public class Filter {
    private int isBuiltIn;
    private int canReplace;
    private String uuid;
    private float value;

    public Filter(int isBuiltIn, int canReplace, String uuid, float value) {
        this.isBuiltIn = isBuiltIn;
        this.canReplace = canReplace;
        this.uuid = uuid;
        this.value = value;
    }

    public String getUuid() {
        return uuid;
    }

    public float getValue() {
        return value;
    }
}
