/*
 * Holds float level thresholds for one role, with one field per feature plus a reserved slot,
 * behind plain getters and setters and no checks.
 */
package com.jallalor.yyhj_lib.model;

public class UnlockLevelConfBean {
    /*对战权限*/
    private float matchPrivilege1;

    /*对战权限*/
    private float matchPrivilege2;

    /*自定义礼物*/
    private float customGift;

    /*头像框*/
    private float avatarFrame;

    /*互动消息*/
    private float interactive;

    /*排行上榜*/
    private float rankBadge;

    /*每日签到*/
    private float dailySign;

    /**
     * 预留等级
     */
    private float reserve;

    /**
     * Getters return the stored float unchanged. A field that was never set reads as 0.0f, which
     * callers cannot tell apart from an explicit zero.
     */
    public float getAvatarFrame() {
        return avatarFrame;
    }

    public float getCustomGift() {
        return customGift;
    }

    public float getDailySign() {
        return dailySign;
    }

    public float getInteractive() {
        return interactive;
    }

    public float getMatchPrivilege1() {
        return matchPrivilege1;
    }

    public float getMatchPrivilege2() {
        return matchPrivilege2;
    }

    public float getRankBadge() {
        return rankBadge;
    }

    public float getReserve() {
        return reserve;
    }

    /**
     * Setters only assign. They apply no range limit and no ordering between matchPrivilege1 and
     * matchPrivilege2.
     */
    public void setInteractive(float interactive) {
        this.interactive = interactive;
    }

    public void setMatchPrivilege1(float matchPrivilege1) {
        this.matchPrivilege1 = matchPrivilege1;
    }

    public void setMatchPrivilege2(float matchPrivilege2) {
        this.matchPrivilege2 = matchPrivilege2;
    }

    public void setRankBadge(float rankBadge) {
        this.rankBadge = rankBadge;
    }

    public void setReserve(float reserve) {
        this.reserve = reserve;
    }

    public void setAvatarFrame(float avatarFrame) {
        this.avatarFrame = avatarFrame;
    }

    public void setCustomGift(float customGift) {
        this.customGift = customGift;
    }

    public void setDailySign(float dailySign) {
        this.dailySign = dailySign;
    }
}
