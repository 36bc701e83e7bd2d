/*
 * Wraps a list of users, each with a userid, a name, an avatar, an int avatar_status and a
 * createtime kept as a string. It is read-only; the list is null when absent, and createtime is
 * not parsed here.
 */
package com.jallalor.networklib.bean;

import java.util.List;

public class WhiteListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int userid;
        private String name;
        private String avatar;
        private int avatar_status;
        private String createtime;

        public int getUserid() {
            return userid;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getAvatar_status() {
            return avatar_status;
        }

        public String getCreatetime() {
            return createtime;
        }
    }
}
