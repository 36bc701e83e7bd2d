package com.veltatix.nveffectkit.constants;

/**
 * 人体检测模型的类型
 */
public enum NveDetectionModelType {
    FACE,        //人脸检测模型
    FAKE_FACE,   //FakeFace模型
    MAKEUP2,     //美妆模型
    EYEBALL,     //眼球跟踪模型
    SEGMENTATION,//人像分割模型
    AVATAR       //Avatar表情模型
}
