/*
 * Wraps a list of friends, each with an id, a nick name, an avatar, an avatar frame id and a
 * has_award flag. There are only getters, so the list and the strings are null when the source
 * leaves them out.
 */
package com.jallalor.networklib.bean;

import java.util.List;

public class UserPromotionMyFriendBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String nick_name;
        private String avatar;
        private int avatar_frame_id;
        private boolean has_award;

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

        public boolean isHas_award() {
            return has_award;
        }
    }
}
