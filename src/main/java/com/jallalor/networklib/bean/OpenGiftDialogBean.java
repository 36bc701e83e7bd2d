/*
 * Pairs an Android Activity with a RongInfoBean so both can be passed together as one object.
 */
package com.jallalor.networklib.bean;

import android.app.Activity;

public class OpenGiftDialogBean {
    private Activity activity;
    private RongInfoBean rongInfoBean;

    /**
     * Both values are required at construction, but the setters can swap either one later; neither
     * is checked for null.
     */
    public OpenGiftDialogBean(Activity activity, RongInfoBean rongInfoBean) {
        this.activity = activity;
        this.rongInfoBean = rongInfoBean;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public RongInfoBean getRongInfoBean() {
        return rongInfoBean;
    }

    public void setRongInfoBean(RongInfoBean rongInfoBean) {
        this.rongInfoBean = rongInfoBean;
    }
}
