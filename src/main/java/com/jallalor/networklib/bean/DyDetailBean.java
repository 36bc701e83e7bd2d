/*
 * Wraps a single DetailBean with an int status. DetailBean has exactly the same fields as
 * DyListBean.ListBean but is a separate class, so one cannot be passed where the other is expected
 * without copying fields. Nothing in either class computes expiry; each date, day count and flag
 * is stored as received.
 */
package com.jallalor.networklib.bean;

public class DyDetailBean {

    /**
     * Null when the response has no detail object, so read status and check this before using it.
     */
    private DetailBean detail;
    /**
     * Status of the wrapper itself. It is separate from the status field inside DetailBean, and
     * both can be set to different values.
     */
    private int status;

    public DetailBean getDetail() {
        return detail;
    }

    public int getStatus() {
        return status;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Single record, field for field the same as a DyListBean entry.
     */
    public static class DetailBean {

        private String avatar;
        private int blogger_id;
        /**
         * Stored as text and never parsed here.
         */
        private String expire_time;
        private int id;
        /**
         * Stored flag. It is not derived from expire_time or last_days, so these three can
         * disagree if the source sends conflicting values.
         */
        private boolean is_expired;
        /**
         * Both day counts are plain ints. No member checks that last_days is at most total_days.
         */
        private int last_days;
        private String nick_name;
        private int status;
        private int total_days;
        private int user_id;

        public String getAvatar() {
            return avatar;
        }

        public int getBlogger_id() {
            return blogger_id;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public int getId() {
            return id;
        }

        public int getLast_days() {
            return last_days;
        }

        public String getNick_name() {
            return nick_name;
        }

        public int getStatus() {
            return status;
        }

        public int getTotal_days() {
            return total_days;
        }

        public int getUser_id() {
            return user_id;
        }

        public boolean isIs_expired() {
            return is_expired;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBlogger_id(int blogger_id) {
            this.blogger_id = blogger_id;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_expired(boolean is_expired) {
            this.is_expired = is_expired;
        }

        public void setLast_days(int last_days) {
            this.last_days = last_days;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTotal_days(int total_days) {
            this.total_days = total_days;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }
    }
}
