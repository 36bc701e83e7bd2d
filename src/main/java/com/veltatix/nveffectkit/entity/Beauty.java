/*
 * Holds one beauty entry of a compose makeup behind read-only getters. Unlike EffectContent,
 * params has no initial list, so it stays null unless something sets it.
 */
package com.veltatix.nveffectkit.entity;

import java.util.List;

/**
 * 组合妆容里的美颜部分. 类型为 ColorCorrect 的一项是调色滤镜: uuid 为滤镜包, value 为强度.
 */
public class Beauty {
    private String type;
    private int canReplace;
    private String uuid;
    private float value;
    private List<Params> params;

    public String getType() {
        return type;
    }

    public int getCanReplace() {
        return canReplace;
    }

    public String getUuid() {
        return uuid;
    }

    public float getValue() {
        return value;
    }

    public List<Params> getParams() {
        return params;
    }
}
