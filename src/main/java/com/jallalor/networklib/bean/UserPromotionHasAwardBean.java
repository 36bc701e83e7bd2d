/*
 * Describes a promotion's award state: a status code, the inviting user, the last award and
 * recharge amounts as doubles, and two pop-up entries. Everything is read-only and comes from
 * reflection-based filling, so a pop-up or the inviter can be null.
 */
package com.jallalor.networklib.bean;

public class UserPromotionHasAwardBean {
    private int award_status;
    private UserBean inviter;
    private double last_award_amount;
    private double last_recharge_amount;
    private PopupBean popup1;
    private PopupBean popup2;

    public int getAward_status() {
        return award_status;
    }

    public UserBean getInviter() {
        return inviter;
    }

    public double getLast_award_amount() {
        return last_award_amount;
    }

    public double getLast_recharge_amount() {
        return last_recharge_amount;
    }

    public PopupBean getPopup1() {
        return popup1;
    }

    public PopupBean getPopup2() {
        return popup2;
    }

    /**
     * Inside this file the name UserBean means this nested type, not the package's top-level
     * UserBean. Code here that needs the top-level class must use its full name.
     */
    public static class UserBean {
        private int id;
        private String nick_name;
        private String avatar;
        private int avatar_frame_id;

        public int getId() {
            return id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getAvatar_frame_id() {
            return avatar_frame_id;
        }
    }

    public static class PopupBean {
        private boolean show;
        private long end_time;

        public boolean isShow() {
            return show;
        }

        public long getEnd_time() {
            return end_time;
        }
    }
}
