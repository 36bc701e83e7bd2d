/*
 * Pairs one conversation id with a mute flag. Both fields have setters, so the object can be built
 * and changed on the device.
 */
package com.jallalor.yyhj_lib.model;

/** Whether the user muted the conversation with one IM user. */
public class RongDisableNotificationBean {
    private String rongid;
    /**
     * A new object starts as false, meaning notifications are on until this is set.
     */
    private boolean disableNotification;

    public String getRongid() {
        return rongid;
    }

    public void setRongid(String rongid) {
        this.rongid = rongid;
    }

    public boolean isDisableNotification() {
        return disableNotification;
    }

    public void setDisableNotification(boolean disableNotification) {
        this.disableNotification = disableNotification;
    }
}
