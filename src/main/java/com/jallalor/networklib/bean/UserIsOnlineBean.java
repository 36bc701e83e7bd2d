/*
 * Holds one user's presence and display state: id and ryid, a note name, int codes for online,
 * vip, isblogger, issleep, call status and avatar status, an avatar frame id, an intimacy level, a
 * newbie type, a companion flag and a pins object. There are only getters, so values come from
 * reflection-based filling. An int the source leaves out reads as 0, which callers cannot tell
 * apart from a real 0.
 */
package com.jallalor.networklib.bean;

public class UserIsOnlineBean {
    private int id;
    private String ryid;
    private String note_name;
    private int online;
    private int vip;
    private int isblogger;
    private int issleep;
    private int call_status;
    private int avatar_status;
    private int avatar_frame_id;
    private int intimacy_level;
    private int newbie_type;
    private boolean is_companion;
    private PinsBean pins;

    public int getId() {
        return id;
    }

    public String getRyid() {
        return ryid;
    }

    public String getNote_name() {
        return note_name;
    }

    public int getOnline() {
        return online;
    }

    public int getVip() {
        return vip;
    }

    public int getIsblogger() {
        return isblogger;
    }

    public int getIssleep() {
        return issleep;
    }

    public int getCall_status() {
        return call_status;
    }

    public int getAvatar_status() {
        return avatar_status;
    }

    public int getAvatar_frame_id() {
        return avatar_frame_id;
    }

    public int getIntimacy_level() {
        return intimacy_level;
    }

    public int getNewbie_type() {
        return newbie_type;
    }

    public boolean isIs_companion() {
        return is_companion;
    }

    public PinsBean getPins() {
        return pins;
    }

    /**
     * Both fields are booleans, so each getter returns true or false, not a prop id.
     */
    public static class PinsBean {
        private boolean gold_pin_prop_id;
        private boolean green_pin_prop_id;

        public boolean isGold_pin_prop_id() {
            return gold_pin_prop_id;
        }

        public boolean isGreen_pin_prop_id() {
            return green_pin_prop_id;
        }
    }
}
