package com.veltatix.nveffectkit.beauty;

/**
 * 美白类型: A 为基础美白, B 为使用美白 lut 的美白
 */
public enum NveBeautyWhiteningTypeEnum {
    WhiteningA,
    WhiteningB
}
