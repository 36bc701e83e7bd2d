/*
 * Holds six on/off flags, one per push-notification kind. There are getters but no setters, so
 * each flag keeps the value it was given when the object was filled.
 */
package com.jallalor.yyhj_lib.model;

/** Which kinds of push notification the user wants. */
public class PushSettingBean {
    /**
     * Java's default for a boolean is false, so any flag that was never set reads as off.
     */
    private boolean new_attent;
    private boolean goddess_online;
    private boolean stranger;
    private boolean my_attent;
    private boolean attent_me;
    private boolean attent_together;

    public boolean isNew_attent() {
        return new_attent;
    }

    public boolean isGoddess_online() {
        return goddess_online;
    }

    public boolean isStranger() {
        return stranger;
    }

    public boolean isMy_attent() {
        return my_attent;
    }

    public boolean isAttent_me() {
        return attent_me;
    }

    public boolean isAttent_together() {
        return attent_together;
    }
}
