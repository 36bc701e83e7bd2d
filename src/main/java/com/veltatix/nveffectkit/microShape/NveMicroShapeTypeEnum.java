package com.veltatix.nveffectkit.microShape;

/**
 * 微整形的部位. meshName 是人脸特效参数名中的部位, 如 "Face Mesh Malar Width Degree".
 */
public enum NveMicroShapeTypeEnum {
    MALAR_WIDTH("Malar Width"),             //颧骨
    JAW_WIDTH("Jaw Width"),                 //下颌
    TEMPLE_WIDTH("Temple Width"),           //太阳穴
    EYE_DISTANCE("Eye Distance"),           //眼距
    NOSE_BRIDGE_WIDTH("Nose Bridge Width"), //鼻梁
    PHILTRUM_LENGTH("Philtrum Length");     //人中

    private final String meshName;

    NveMicroShapeTypeEnum(String meshName) {
        this.meshName = meshName;
    }

    public String getMeshName() {
        return meshName;
    }
}
