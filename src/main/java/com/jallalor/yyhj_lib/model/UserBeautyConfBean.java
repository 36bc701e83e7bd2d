/*
 * Stores one user's beauty-filter settings: four lists of BaseFxInfo resources, float intensities
 * for whitening, reddening, sharpness, smoothing and blur, three on/off booleans and two int type
 * codes, all tied to a userid. Every member is a plain accessor. Nothing clamps the floats, checks
 * the type codes or copies the lists, so the bean holds exactly what its producer set.
 */
package com.jallalor.yyhj_lib.model;

import java.util.List;

public class UserBeautyConfBean {
    /**
     * Plain int owner id that defaults to 0 when unset; no member checks it against anything.
     */
    private int userid;

    /**
     * 美肤资源列表
     */
    private List<BaseFxInfo> buffingSkinList;

    /**
     * 美型资源列表
     */
    private List<BaseFxInfo> shapeDataList;

    /**
     * 小脸型资源列表
     */
    private List<BaseFxInfo> smallShapeDataList;

    /**
     * 美妆资源列表
     */
    private List<BaseFxInfo> beautyList;

    /**
     * 美白
     */
    private float whiteningIntensity;

    /**
     * 红润
     */
    private float reddeningIntensity;

    /**
     * 锐度
     */
    private float sharpnessIntensity;

    /**
     * 磨皮开关
     */
    private float matteIntensity;

    /**
     * 磨皮细腻度
     */
    private float definitionIntensity;

    /**
     * 磨皮范围
     */
    private float matteFillRadius;

    /**
     * 美型开关
     */
    private boolean openShape;

    /**
     * 小脸型开关
     */
    private boolean openMicroShape;

    /**
     * 美妆开关
     */
    private boolean openBeauty;


    /**
     * 美白类型
     */
    private int whiteningType;

    /**
     * 背景虚化的类型
     */
    private int blurType;

    /**
     * Declared before the blurIntensity field but behaves like the other getters, returning the
     * stored int code with 0 as the default.
     */
    public int getWhiteningType() {
        return whiteningType;
    }

    /**
     * 背景虚化的百分比
     */
    private float blurIntensity;



    /**
     * Returns the stored list reference itself, not a copy, so adding to or removing from the
     * result changes this bean. It is null until setBeautyList is called.
     */
    public List<BaseFxInfo> getBeautyList() {
        return beautyList;
    }

    /**
     * Defaults to 0.0f. Nothing here ties this value to blurType, so a nonzero intensity can sit
     * beside any type code.
     */
    public float getBlurIntensity() {
        return blurIntensity;
    }

    public int getBlurType() {
        return blurType;
    }

    public List<BaseFxInfo> getBuffingSkinList() {
        return buffingSkinList;
    }

    public float getDefinitionIntensity() {
        return definitionIntensity;
    }

    public float getMatteFillRadius() {
        return matteFillRadius;
    }

    /**
     * Stored as a float, not a boolean, so any on/off meaning comes from how callers compare the
     * value.
     */
    public float getMatteIntensity() {
        return matteIntensity;
    }

    public float getReddeningIntensity() {
        return reddeningIntensity;
    }

    public List<BaseFxInfo> getShapeDataList() {
        return shapeDataList;
    }

    public float getSharpnessIntensity() {
        return sharpnessIntensity;
    }

    public List<BaseFxInfo> getSmallShapeDataList() {
        return smallShapeDataList;
    }

    public int getUserid() {
        return userid;
    }

    public float getWhiteningIntensity() {
        return whiteningIntensity;
    }

    /**
     * The three boolean flags default to false, so a bean that was never filled reports shape,
     * micro shape and beauty as off.
     */
    public boolean isOpenBeauty() {
        return openBeauty;
    }

    public boolean isOpenMicroShape() {
        return openMicroShape;
    }

    public boolean isOpenShape() {
        return openShape;
    }

    /**
     * Keeps the caller's list reference as given, so later edits the caller makes to that list
     * show up here too.
     */
    public void setBeautyList(List<BaseFxInfo> beautyList) {
        this.beautyList = beautyList;
    }

    public void setBlurIntensity(float blurIntensity) {
        this.blurIntensity = blurIntensity;
    }

    public void setBlurType(int blurType) {
        this.blurType = blurType;
    }

    public void setBuffingSkinList(List<BaseFxInfo> buffingSkinList) {
        this.buffingSkinList = buffingSkinList;
    }

    public void setDefinitionIntensity(float definitionIntensity) {
        this.definitionIntensity = definitionIntensity;
    }

    public void setMatteFillRadius(float matteFillRadius) {
        this.matteFillRadius = matteFillRadius;
    }

    public void setMatteIntensity(float matteIntensity) {
        this.matteIntensity = matteIntensity;
    }

    public void setOpenBeauty(boolean openBeauty) {
        this.openBeauty = openBeauty;
    }

    public void setOpenMicroShape(boolean openMicroShape) {
        this.openMicroShape = openMicroShape;
    }

    public void setOpenShape(boolean openShape) {
        this.openShape = openShape;
    }

    public void setReddeningIntensity(float reddeningIntensity) {
        this.reddeningIntensity = reddeningIntensity;
    }

    public void setShapeDataList(List<BaseFxInfo> shapeDataList) {
        this.shapeDataList = shapeDataList;
    }

    public void setSharpnessIntensity(float sharpnessIntensity) {
        this.sharpnessIntensity = sharpnessIntensity;
    }

    public void setSmallShapeDataList(List<BaseFxInfo> smallShapeDataList) {
        this.smallShapeDataList = smallShapeDataList;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setWhiteningIntensity(float whiteningIntensity) {
        this.whiteningIntensity = whiteningIntensity;
    }

    public void setWhiteningType(int whiteningType) {
        this.whiteningType = whiteningType;
    }


}
