package com.veltatix.nveffectkit.shape;

/**
 * 美型的部位
 */
public enum NveShapeTypeEnum {
    FACE_WIDTH,   //窄脸
    FACE_LENGTH,  //小脸
    FACE_SIZE,    //瘦脸
    FORE_HEAD,    //额头
    CHIN,         //下巴
    EYE_SIZE,     //大眼
    EYE_ANGLE,    //眼角
    NOSE_WIDTH,   //瘦鼻
    NOSE_LENGTH,  //长鼻
    MOUTH_SIZE,   //嘴型
    MOUTH_CORNER  //嘴角
}
