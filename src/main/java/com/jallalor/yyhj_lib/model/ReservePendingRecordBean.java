/*
 * Wraps a list of appointments that are waiting for an answer. Each entry carries the other user's
 * profile summary, a status, a reason and the reserved time. Both classes expose getters only, so
 * the data is read-only once it is filled.
 */
package com.jallalor.yyhj_lib.model;

import java.util.List;

/** Appointments waiting for an answer. */
public class ReservePendingRecordBean {
    /**
     * Stays null unless it is filled, so getList may return null.
     */
    private List<ReservePendingRecordInfoBean> list;

    public List<ReservePendingRecordInfoBean> getList() {
        return list;
    }

    /**
     * One appointment: its id and status, the other party's profile fields, and the reason text.
     */
    public static class ReservePendingRecordInfoBean {
        private int id;
        /** 1 pending */
        private int status;
        private String avatar;
        private String nickname;
        private String birthday;
        /** 1 male */
        private int sex;
        private String city;
        private int certified;
        private int online;
        private String reason;
        /** seconds */
        private long reservetime;

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getBirthday() {
            return birthday;
        }

        public int getSex() {
            return sex;
        }

        public String getCity() {
            return city;
        }

        public int getCertified() {
            return certified;
        }

        public int getOnline() {
            return online;
        }

        public String getReason() {
            return reason;
        }

        /**
         * The value is in seconds, as the field's comment says. Multiply it by 1000 before passing
         * it to millisecond APIs such as java.util.Date; for example, 1700000000 becomes
         * 1700000000000.
         */
        public long getReservetime() {
            return reservetime;
        }
    }
}
