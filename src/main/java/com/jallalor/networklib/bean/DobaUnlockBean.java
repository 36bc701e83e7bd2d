/*
 * Holds one page of unlocked posts: page and more counters plus a list of nested ListBean rows
 * that link a user, a blogger and a post with cover, brief, time and display fields. Every member
 * is plain storage with a getter and a setter and no logic.
 */
package com.jallalor.networklib.bean;

import java.util.List;

public class DobaUnlockBean {

    private int page;
    private boolean more;
    /**
     * list reads null until setList runs, so callers must handle null before iterating.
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

    public static class ListBean {

        private int id;
        private int user_id;
        /**
         * blogger_id and post_id are plain ints; a row with 0 in either was never set or was set
         * to 0, and this class can't tell those apart.
         */
        private int blogger_id;
        private int post_id;
        private String cover;
        private String brief;
        /**
         * create_time is a String, so it is kept exactly as stored and no parsing happens here.
         */
        private String create_time;
        /**
         * avatar and nick_name are held in each row on its own; updating one row leaves every
         * other row unchanged.
         */
        private String avatar;
        private String nick_name;

        public String getAvatar() {
            return avatar;
        }

        public int getBlogger_id() {
            return blogger_id;
        }

        public String getBrief() {
            return brief;
        }

        public String getCover() {
            return cover;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getId() {
            return id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public int getPost_id() {
            return post_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBlogger_id(int blogger_id) {
            this.blogger_id = blogger_id;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public void setPost_id(int post_id) {
            this.post_id = post_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }
    }
}
