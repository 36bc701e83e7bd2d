/*
 * Holds an int left_count and a list of rows, each with an id, ry_id, nick_name and avatar. Both
 * classes implement Serializable.
 */
package com.jallalor.networklib.bean;

import java.io.Serializable;
import java.util.List;

public class BloggerUserMatchBean implements Serializable {

    private int left_count;
    private List<ListBean> list;

    public int getLeft_count() {
        return left_count;
    }

    /**
     * Returns the stored list reference, possibly null.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setLeft_count(int left_count) {
        this.left_count = left_count;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * ListBean is a non-static inner class, so each instance keeps a reference to an enclosing
     * BloggerUserMatchBean. Java serialization writes that outer object too, and creating a row in
     * Java code needs outer.new ListBean().
     */
    public class ListBean implements Serializable {

        private String ry_id;
        private String nick_name;
        private String avatar;
        private int id;

        public String getAvatar() {
            return avatar;
        }

        public int getId() {
            return id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getRy_id() {
            return ry_id;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public void setRy_id(String ry_id) {
            this.ry_id = ry_id;
        }
    }
}
