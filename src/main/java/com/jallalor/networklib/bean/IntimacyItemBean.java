/*
 * Holds one page of intimacy pairs and a more flag; each entry carries both sides' ids, names and
 * avatars, a double value, a level and a mine flag.
 */
package com.jallalor.networklib.bean;

import java.util.List;

public class IntimacyItemBean {
    private List<ListBean> list;
    private boolean more;

    public List<ListBean> getList() {
        return list;
    }

    public boolean isMore() {
        return more;
    }

    public static class ListBean {
        private int id;
        private int user_id;
        private int blogger_id;
        private double value;
        private int level;
        private String user_name;
        private String user_avatar;
        private String blogger_name;
        private String blogger_avatar;
        /**
         * Has a getter but no setter, so it is fixed once the entry is built.
         */
        private boolean mine;

        /**
         * Takes all ten fields in declaration order; several share a type, so swapped arguments
         * such as user_name and user_avatar compile and go unnoticed.
         */
        public ListBean(int id, int user_id, int blogger_id, double value, int level, String user_name, String user_avatar, String blogger_name, String blogger_avatar, boolean mine) {
            this.id = id;
            this.user_id = user_id;
            this.blogger_id = blogger_id;
            this.value = value;
            this.level = level;
            this.user_name = user_name;
            this.user_avatar = user_avatar;
            this.blogger_name = blogger_name;
            this.blogger_avatar = blogger_avatar;
            this.mine = mine;
        }

        public int getId() {
            return id;
        }

        public int getUser_id() {
            return user_id;
        }

        public int getBlogger_id() {
            return blogger_id;
        }

        public double getValue() {
            return value;
        }

        public int getLevel() {
            return level;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public String getBlogger_name() {
            return blogger_name;
        }

        public String getBlogger_avatar() {
            return blogger_avatar;
        }

        public boolean isMine() {
            return mine;
        }
    }
}
