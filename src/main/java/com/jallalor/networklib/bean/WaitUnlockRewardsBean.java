/*
 * Built in code rather than loaded: it holds two titles, an image name, a count with a total, a
 * second number kept as a string, and a list of RewardViewBean items. Every field has a setter and
 * there is no constructor, so a new instance has null strings, zero counts and a null list until
 * each setter is called.
 */
package com.jallalor.networklib.bean;

import java.util.List;

public class WaitUnlockRewardsBean {
    private String titleOne;
    private String titleTwo;
    private String imageName;
    /**
     * numberOne and numberOneTotal are separate ints. Nothing here keeps numberOne at or below
     * numberOneTotal.
     */
    private int numberOne;
    private int numberOneTotal;
    private String numberTwo;
    private List<RewardViewBean> rewardViewBeanList;

    public String getTitleOne() {
        return titleOne;
    }

    public void setTitleOne(String titleOne) {
        this.titleOne = titleOne;
    }

    public String getTitleTwo() {
        return titleTwo;
    }

    public void setTitleTwo(String titleTwo) {
        this.titleTwo = titleTwo;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public int getNumberOne() {
        return numberOne;
    }

    public void setNumberOne(int numberOne) {
        this.numberOne = numberOne;
    }

    public int getNumberOneTotal() {
        return numberOneTotal;
    }

    public void setNumberOneTotal(int numberOneTotal) {
        this.numberOneTotal = numberOneTotal;
    }

    public String getNumberTwo() {
        return numberTwo;
    }

    public void setNumberTwo(String numberTwo) {
        this.numberTwo = numberTwo;
    }

    public List<RewardViewBean> getRewardViewBeanList() {
        return rewardViewBeanList;
    }

    public void setRewardViewBeanList(List<RewardViewBean> rewardViewBeanList) {
        this.rewardViewBeanList = rewardViewBeanList;
    }
}
