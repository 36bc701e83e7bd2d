/*
 * Wraps a list of user entries. Each has two ids (id and userid), a nickname and a note name,
 * avatar data, badge ids, status codes, a VIP score and a long update time. All fields are
 * read-only and filled by reflection, so a missing number reads as 0 and a missing string as null.
 */
package com.jallalor.networklib.bean;

import java.util.List;

public class WhoHasSeenMeBean {
    private List<ListUserInfo> list;

    public List<ListUserInfo> getList() {
        return list;
    }

    public static class ListUserInfo {
        /**
         * id and userid are separate fields; don't assume they hold the same number.
         */
        private int id;
        private int userid;
        private String nickname;
        private String note_name;
        private String avatar;
        private int avatar_status;
        private int avatar_frame_id;
        /**
         * badge_ids is a single string, not a list; any splitting into separate ids happens
         * outside this class.
         */
        private String badge_ids;
        private int online;
        private int call_status;
        private int isblogger;
        private int issleep;
        private int certified;
        private int vipscore;
        /**
         * updatetime is a long, and this class fixes no unit for it.
         */
        private long updatetime;

        public int getId() {
            return id;
        }

        public int getUserid() {
            return userid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getNote_name() {
            return note_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getAvatar_status() {
            return avatar_status;
        }

        public int getAvatar_frame_id() {
            return avatar_frame_id;
        }

        public String getBadge_ids() {
            return badge_ids;
        }

        public int getOnline() {
            return online;
        }

        public int getCall_status() {
            return call_status;
        }

        public int getIsblogger() {
            return isblogger;
        }

        public int getIssleep() {
            return issleep;
        }

        public int getCertified() {
            return certified;
        }

        public int getVipscore() {
            return vipscore;
        }

        public long getUpdatetime() {
            return updatetime;
        }
    }
}
