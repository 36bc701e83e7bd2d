/*
 * Wraps one list of UserRankingInfoBean entries, each with an avatar, avatar_frame_id, nickname, a
 * double score and userid. The list is null until set and is shared by reference with whoever
 * passed it in.
 */
package com.jallalor.networklib.bean;

import java.util.List;

public class GetUserRankingHistoryBean {

    private List<UserRankingInfoBean> list;

    public List<UserRankingInfoBean> getList() {
        return list;
    }

    public void setList(List<UserRankingInfoBean> list) {
        this.list = list;
    }

    /**
     * This class is separate from the same-named nested class in GetUserRankingListBean, so the
     * two are not assignable to each other.
     */
    public static class UserRankingInfoBean {

        private String avatar;
        private int avatar_frame_id;
        private String nickname;
        /**
         * score is a double, unlike the int score in the ranking-list beans, so a value such as
         * 12.5 keeps its fraction.
         */
        private double score;
        private int userid;

        public String getAvatar() {
            return avatar;
        }

        public int getAvatar_frame_id() {
            return avatar_frame_id;
        }

        public String getNickname() {
            return nickname;
        }

        public double getScore() {
            return score;
        }

        public int getUserid() {
            return userid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setAvatar_frame_id(int avatar_frame_id) {
            this.avatar_frame_id = avatar_frame_id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }
    }
}
