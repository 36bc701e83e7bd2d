package com.veltatix.nveffectkit.makeup;

/**
 * 单组化妆的部位. 名字即人脸特效参数名中的部位, 如 "Makeup Lip Color".
 */
public enum NveMakeupTypeEnum {
    Lip,
    Eyeshadow,
    Eyebrow,
    Eyelash,
    Eyeliner,
    Blusher
}
