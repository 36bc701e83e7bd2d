/*
 * Maps an effect name from the beauty panel back to its micro-shape part by scanning every
 * NveMicroShapeTypeEnum constant and returning the first one whose mesh name matches exactly.
 */
package com.veltatix.libmsbeauty;

import com.veltatix.nveffectkit.microShape.NveMicroShapeTypeEnum;

/**
 * 美颜面板效果名(fxName)与特效类型之间的换算
 */
public class BeautyFxHelper {

    /**
     * 微整形效果名(NveMicroShapeTypeEnum 的 meshName, 如 "Malar Width")对应的部位; 不认识的名字为 null
     */
    public static NveMicroShapeTypeEnum getMicroShapeType(String fxName) {
        for (NveMicroShapeTypeEnum type : NveMicroShapeTypeEnum.values()) {
            if (type.getMeshName().equals(fxName)) {
                return type;
            }
        }
        return null;
    }
}
