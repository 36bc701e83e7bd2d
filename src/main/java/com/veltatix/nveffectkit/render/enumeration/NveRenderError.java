/*
 * Gives each render outcome an int code: 0 for success and a distinct negative value for each kind
 * of failure.
 */
package com.veltatix.nveffectkit.render.enumeration;

/**
 * 渲染结果
 */
public enum NveRenderError {
    NO_ERROR(0),
    INVALID_INPUT_PARAM(-1),
    INVALID_TEXTURE(-2),
    ERROR_UNKNOWN(-3);

    private final int code;

    NveRenderError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
