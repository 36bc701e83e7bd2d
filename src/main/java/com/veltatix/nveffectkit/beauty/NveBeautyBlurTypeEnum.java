/*
 * MsBeautyView pairs these constants, in declaration order, with the first names of its beauty
 * items array.
 */
package com.veltatix.nveffectkit.beauty;

/**
 * 磨皮类型: 基础磨皮与三种高级磨皮
 */
public enum NveBeautyBlurTypeEnum {
    BuffingSkin,
    AdvancedBuffingSkin1,
    AdvancedBuffingSkin2,
    AdvancedBuffingSkin3
}
