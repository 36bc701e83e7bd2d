/*
 * Pairs a single UserRankingInfoBean named mine with a list of the same type, so one entry can be
 * read apart from the list. Both are null until set, and nothing here checks whether mine also
 * appears in the list or matches any list entry by userid.
 */
package com.jallalor.networklib.bean;

import java.util.List;

public class GetUserRankingListBean {

    private UserRankingInfoBean mine;
    private List<UserRankingInfoBean> list;

    public UserRankingInfoBean getMine() {
        return mine;
    }

    public List<UserRankingInfoBean> getList() {
        return list;
    }

    public void setMine(UserRankingInfoBean mine) {
        this.mine = mine;
    }

    public void setList(List<UserRankingInfoBean> list) {
        this.list = list;
    }

    /**
     * Has the same fields as the class nested in GetUserRankingHistoryBean, including the double
     * score, but is a separate type, so entries cannot move between the two beans without copying.
     */
    public static class UserRankingInfoBean {

        private String avatar;
        private int avatar_frame_id;
        private String nickname;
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
