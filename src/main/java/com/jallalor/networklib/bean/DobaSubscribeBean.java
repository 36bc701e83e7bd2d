/*
 * Holds one page of subscription entries with page, more and total counters and a list of nested
 * ListBean rows. Each row carries user and blogger ids, a price, timing strings and renewal
 * fields. All members are stored and returned as given, with no checks and no values computed from
 * others.
 */
package com.jallalor.networklib.bean;

import java.util.List;

public class DobaSubscribeBean {

    private int page;
    private boolean more;
    /**
     * total is kept apart from list, so it can exceed the number of rows on this page; nothing
     * compares them.
     */
    private int total;
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public int getPage() {
        return page;
    }

    public int getTotal() {
        return total;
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

    public void setTotal(int total) {
        this.total = total;
    }

    public static class ListBean {

        private int id;
        private int user_id;
        private String avatar;
        private String nick_name;
        private int blogger_id;
        /**
         * price is an int while last_price is a double, so fractional last prices are kept in this
         * row type.
         */
        private int price;
        /**
         * last_time and expire_time are Strings, so no date parsing or comparison happens in this
         * class.
         */
        private String last_time;
        private double last_price;
        /**
         * is_auto is an int, not a boolean, so any int value is stored without complaint.
         */
        private int is_auto;
        private String expire_time;
        private int reason;
        /**
         * is_expired is a boolean field, so its getter takes the name isIs_expired; it is stored
         * separately and not worked out from expire_time.
         */
        private boolean is_expired;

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

        public int getIs_auto() {
            return is_auto;
        }

        public double getLast_price() {
            return last_price;
        }

        public String getLast_time() {
            return last_time;
        }

        public String getNick_name() {
            return nick_name;
        }

        public int getPrice() {
            return price;
        }

        public int getReason() {
            return reason;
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

        public void setIs_auto(int is_auto) {
            this.is_auto = is_auto;
        }

        public void setIs_expired(boolean is_expired) {
            this.is_expired = is_expired;
        }

        public void setLast_price(double last_price) {
            this.last_price = last_price;
        }

        public void setLast_time(String last_time) {
            this.last_time = last_time;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setReason(int reason) {
            this.reason = reason;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }
    }
}
