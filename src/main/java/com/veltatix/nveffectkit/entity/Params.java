/*
 * Holds one effect parameter. The value is a plain Object, so the type string is what tells its
 * real kind.
 */
package com.veltatix.nveffectkit.entity;

/**
 * 组合妆容里的一个特效参数: 参数名, 类型(path/float/double/int/boolean/string)与值
 */
public class Params {
    private String key;
    private String type;
    private Object value;

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }
}
