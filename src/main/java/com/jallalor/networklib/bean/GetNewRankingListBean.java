/*
 * Carries three ranking lists, diamond_rank, gift_rank and accompany_rank, all built from the same
 * nested RankingInfoBean element type and each null until its setter runs. The accessors store and
 * return the lists by reference, without sorting or checking them.
 */
package com.jallalor.networklib.bean;

import java.util.List;

public class GetNewRankingListBean {

    private List<RankingInfoBean> diamond_rank;
    private List<RankingInfoBean> gift_rank;
    private List<RankingInfoBean> accompany_rank;

    public List<RankingInfoBean> getDiamond_rank() {
        return diamond_rank;
    }

    public List<RankingInfoBean> getGift_rank() {
        return gift_rank;
    }

    public List<RankingInfoBean> getAccompany_rank() {
        return accompany_rank;
    }

    public void setDiamond_rank(List<RankingInfoBean> diamond_rank) {
        this.diamond_rank = diamond_rank;
    }

    public void setGift_rank(List<RankingInfoBean> gift_rank) {
        this.gift_rank = gift_rank;
    }

    public void setAccompany_rank(List<RankingInfoBean> accompany_rank) {
        this.accompany_rank = accompany_rank;
    }


    /**
     * This RankingInfoBean belongs to GetNewRankingListBean and is a different type from the
     * same-named class with identical fields in GetRankingListBean, so a list of one cannot be
     * assigned to the other.
     */
    public static class RankingInfoBean {
        private String avatar;
        private int avatar_frame_id;
        private String nickname;
        /**
         * rank and score are independent ints; nothing orders a list by rank or derives rank from
         * score.
         */
        private int rank;
        private int score;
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

        public int getRank() {
            return rank;
        }

        public int getScore() {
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

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }
    }
}
