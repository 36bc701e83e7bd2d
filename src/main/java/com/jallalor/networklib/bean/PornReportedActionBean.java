/*
 * Holds the result of a report as four plain values: an action code, a popup code, an allow_unlock
 * int and an hd_unlock_time long, with no logic attached.
 */
package com.jallalor.networklib.bean;

/**
 * 举报的返回，色情举报返回
 */

public class PornReportedActionBean {

    private int action;
    private int popup;
    /**
     * allow_unlock and hd_unlock_time have the same names and types as the matching fields of
     * PersonalInfoBean, so they can be copied across with that class's setters without conversion.
     */
    private int allow_unlock;
    private long hd_unlock_time;

    public int getAction() {
        return action;
    }

    public int getAllow_unlock() {
        return allow_unlock;
    }

    public long getHd_unlock_time() {
        return hd_unlock_time;
    }

    public int getPopup() {
        return popup;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setAllow_unlock(int allow_unlock) {
        this.allow_unlock = allow_unlock;
    }

    public void setHd_unlock_time(long hd_unlock_time) {
        this.hd_unlock_time = hd_unlock_time;
    }

    public void setPopup(int popup) {
        this.popup = popup;
    }
}
