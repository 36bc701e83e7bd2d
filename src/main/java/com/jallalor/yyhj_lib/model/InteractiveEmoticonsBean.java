/*
 * Plain holder with no logic; dinamicId is an int while userid is a String, so the two ids are not
 * interchangeable.
 */
package com.jallalor.yyhj_lib.model;

public class InteractiveEmoticonsBean {

    private String emotions;  //表情字符串
    private int dinamicId;  //所属动态Id
    private String userid;  //操作表情的用户

    public int getDinamicId() {
        return dinamicId;
    }

    public String getEmotions() {
        return emotions;
    }

    public String getUserid() {
        return userid;
    }

    public void setDinamicId(int dinamicId) {
        this.dinamicId = dinamicId;
    }

    public void setEmotions(String emotions) {
        this.emotions = emotions;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }


}
