/*
 * Collects familiarity and intimacy scores, an intimacy level, follow, block and unsee flags, a
 * personality text, a risk type, a nested info object and a list of comment types. It only stores
 * values: nothing here derives the level from the scores or keeps the flags consistent with each
 * other.
 */
package com.jallalor.networklib.bean;

import com.jallalor.yyhj_lib.model.CommentTypesBean;
import com.jallalor.yyhj_lib.model.InfoBean;

import java.util.List;

public class RongInfoBean {
    private double familiar;
    /**
     * The spelling isbalck carries into isIsbalck and setIsbalck, so renaming the field would
     * change the accessor names callers use.
     */
    private boolean isbalck;
    /**
     * follow is an int while isfollow is a boolean; the two are stored independently and never
     * synced here.
     */
    private int follow;
    private boolean isfollow;
    private InfoBean info;
    private double intimacy;
    private String personality;
    private int intimacy_level;
    private boolean isunsee;
    private int risk_type; // 风险模型
    /**
     * Null until set; the getter returns the stored list, not a copy.
     */
    private List<CommentTypesBean> comment_types;

    public List<CommentTypesBean> getComment_types() {
        return comment_types;
    }

    public double getFamiliar() {
        return familiar;
    }

    public int getFollow() {
        return follow;
    }

    public InfoBean getInfo() {
        return info;
    }

    public double getIntimacy() {
        return intimacy;
    }

    public int getIntimacy_level() {
        return intimacy_level;
    }

    public String getPersonality() {
        return personality;
    }

    public int getRisk_type() {
        return risk_type;
    }

    public boolean isIsbalck() {
        return isbalck;
    }

    public boolean isIsfollow() {
        return isfollow;
    }

    public boolean isIsunsee() {
        return isunsee;
    }

    public void setComment_types(List<CommentTypesBean> comment_types) {
        this.comment_types = comment_types;
    }

    public void setFamiliar(double familiar) {
        this.familiar = familiar;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public void setIntimacy(double intimacy) {
        this.intimacy = intimacy;
    }

    public void setIntimacy_level(int intimacy_level) {
        this.intimacy_level = intimacy_level;
    }

    public void setIsbalck(boolean isbalck) {
        this.isbalck = isbalck;
    }

    public void setIsfollow(boolean isfollow) {
        this.isfollow = isfollow;
    }

    public void setIsunsee(boolean isunsee) {
        this.isunsee = isunsee;
    }

    public void setPersonality(String personality) {
        this.personality = personality;
    }

    public void setRisk_type(int risk_type) {
        this.risk_type = risk_type;
    }

}
