/*
 * Bundles three values for a gift send, per the class comment: a chosen emoticon config entry, the
 * relation data bean from this package and a final target name. It performs no lookups, and the
 * constructor stores all three references as given.
 */
package com.jallalor.networklib.bean;

import com.jallalor.yyhj_lib.model.EmoticonsConfBean;

/**
 * des : 发送礼物传值
 */
public class SendGiftResultBean {

    private EmoticonsConfBean.EmoticonsConfListBean emoticonsConfListBean;
    private RongInfoBean rongInfoBean;
    private String finalTargetName;

    /**
     * Arguments are stored without copies or null checks, so later changes made to the passed
     * RongInfoBean are visible through this holder.
     */
    public SendGiftResultBean(EmoticonsConfBean.EmoticonsConfListBean emoticonsConfListBean, RongInfoBean rongInfoBean, String finalTargetName) {
        this.emoticonsConfListBean = emoticonsConfListBean;
        this.rongInfoBean = rongInfoBean;
        this.finalTargetName = finalTargetName;
    }

    public EmoticonsConfBean.EmoticonsConfListBean getEmoticonsConfListBean() {
        return emoticonsConfListBean;
    }

    public String getFinalTargetName() {
        return finalTargetName;
    }

    public RongInfoBean getRongInfoBean() {
        return rongInfoBean;
    }

    public void setEmoticonsConfListBean(EmoticonsConfBean.EmoticonsConfListBean emoticonsConfListBean) {
        this.emoticonsConfListBean = emoticonsConfListBean;
    }

    public void setFinalTargetName(String finalTargetName) {
        this.finalTargetName = finalTargetName;
    }

    public void setRongInfoBean(RongInfoBean rongInfoBean) {
        this.rongInfoBean = rongInfoBean;
    }
}
