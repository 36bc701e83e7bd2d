/*
 * Maps each maximum-resolution choice, 4K or 8K, to an int flag: 0 and 1.
 */
package com.veltatix.nveffectkit.render.enumeration;

/**
 * 渲染核心的初始化标志
 */
public enum NveCoreFlags {
    NVE_CORE_FLAGS_SUPPORT_4K(0),   //最大支持 4K
    NVE_CORE_FLAGS_SUPPORT_8K(1);   //最大支持 8K

    private final int flags;

    NveCoreFlags(int flags) {
        this.flags = flags;
    }

    public int getFlags() {
        return flags;
    }
}
