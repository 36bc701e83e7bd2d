/*
 * Bundles the text, colors and image ids for one MBTI type and its CP type. An object is built
 * through one of two constructors and then read or changed through plain getters and setters. The
 * nine-argument constructor leaves type null, so code that reads getType needs the ten-argument
 * form or a later setType call.
 */
package com.jallalor.yyhj_lib.model;

public class MbtiBean {
    private String career;//职业
    private String cp_name;//CPMBTI类型
    /**
     * Stored as a plain int; nothing here converts it to a color or checks it.
     */
    private int cp_text_color; //CPMBTI类型字体颜色
    private int cp_imageId_bg;//CPMBTI类型图标
    private String name;//mbti类型
    private int name_color;//mbti类型字体颜色
    /**
     * Held as an int, unlike the String name and type fields, and nothing here resolves it to an
     * image.
     */
    private int imageId;//mbti头像
    private int bgId;//mbti背景图
    private String introduce;//mbti描述内容
    private String type;//MBTI类型


    /**
     * Arguments come in a different order from the field declarations, starting with bgId and
     * imageId. Because several adjacent parameters are ints, swapping two of them, such as
     * cp_text_color and cp_imageId_bg, still compiles and silently stores the wrong value.
     */
    public MbtiBean(int bgId, int imageId, String cp_name, int cp_text_color, int cp_imageId_bg, String name, int name_color, String career, String introduce, String type) {
        this.bgId = bgId;
        this.cp_name = cp_name;
        this.cp_imageId_bg = cp_imageId_bg;
        this.imageId = imageId;
        this.name = name;
        this.career = career;
        this.type = type;
        this.introduce = introduce;
        this.cp_text_color = cp_text_color;
        this.name_color = name_color;
    }

    /**
     * Same as the ten-argument constructor without its last argument, so type stays null until
     * setType is called.
     */
    public MbtiBean(int bgId, int imageId, String cp_name, int cp_text_color, int cp_imageId_bg, String name, int name_color, String career, String introduce) {
        this.bgId = bgId;
        this.cp_name = cp_name;
        this.cp_imageId_bg = cp_imageId_bg;
        this.imageId = imageId;
        this.name = name;
        this.career = career;
        this.introduce = introduce;
        this.cp_text_color = cp_text_color;
        this.name_color = name_color;
    }

    public int getName_color() {
        return name_color;
    }

    public void setName_color(int name_color) {
        this.name_color = name_color;
    }

    public int getCp_text_color() {
        return cp_text_color;
    }

    public void setCp_text_color(int cp_text_color) {
        this.cp_text_color = cp_text_color;
    }

    public String getCareer() {
        return career;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public String getCp_name() {
        return cp_name;
    }

    public int getCp_imageId_bg() {
        return cp_imageId_bg;
    }

    public void setCp_imageId_bg(int cp_imageId_bg) {
        this.cp_imageId_bg = cp_imageId_bg;
    }

    public void setCp_name(String cp_name) {
        this.cp_name = cp_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public int getBgId() {
        return bgId;
    }

    public void setBgId(int bgId) {
        this.bgId = bgId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }
}
