/*
 * Holds one page of records that pair a user with a blogger. The page carries a page number, a
 * more flag and a list. Each ListBean repeats the fields of DyDetailBean.DetailBean as a separate
 * type, so moving data between the two means copying field by field. All values, including the
 * expiry flag and day counts, are stored as received, with no derivation.
 */
package com.jallalor.networklib.bean;

import java.util.List;

public class DyListBean {

    private int page;
    private boolean more;
    /**
     * Null when absent and possibly empty; check it before use.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public int getPage() {
        return page;
    }

    public boolean isMore() {
        return more;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * One record in the list. Its fields match DyDetailBean.DetailBean one for one.
     */
    public static class ListBean {

        private String avatar;
        private int blogger_id;
        /**
         * Text date, not parsed; ordering by it is string order.
         */
        private String expire_time;
        private int id;
        /**
         * Independent stored flag, not computed from expire_time.
         */
        private boolean is_expired;
        private int last_days;
        private String nick_name;
        private int status;
        /**
         * Kept beside last_days without any check between the two; for example 30 and 45 are
         * accepted as is.
         */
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
