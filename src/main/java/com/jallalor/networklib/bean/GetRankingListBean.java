/*
 * Bundles four ranking lists with two strings, accompanyIllustrate and diamondIllustrate, that sit
 * beside the accompany and diamond lists. Every list uses the nested RankingInfoBean type, and
 * every field is null until set. The class mixes camelCase names (accompanyRank, diamondRank) with
 * snake_case names (gift_rank_week, gift_rank_total), and each accessor name follows its field's
 * spelling.
 */
package com.jallalor.networklib.bean;

import java.util.List;

public class GetRankingListBean {

    private String accompanyIllustrate;
    private String diamondIllustrate;
    /**
     * Each setter keeps the list it is given rather than a copy, and each getter returns that same
     * list, so two callers sharing one bean see each other's edits.
     */
    private List<RankingInfoBean> accompanyRank;
    private List<RankingInfoBean> diamondRank;
    private List<RankingInfoBean> gift_rank_week;
    private List<RankingInfoBean> gift_rank_total;

    public String getAccompanyIllustrate() {
        return accompanyIllustrate;
    }

    public List<RankingInfoBean> getAccompanyRank() {
        return accompanyRank;
    }

    public String getDiamondIllustrate() {
        return diamondIllustrate;
    }

    public List<RankingInfoBean> getDiamondRank() {
        return diamondRank;
    }

    public List<RankingInfoBean> getGift_rank_week() {
        return gift_rank_week;
    }

    public List<RankingInfoBean> getGift_rank_total() {
        return gift_rank_total;
    }

    public void setAccompanyIllustrate(String accompanyIllustrate) {
        this.accompanyIllustrate = accompanyIllustrate;
    }

    public void setAccompanyRank(List<RankingInfoBean> accompanyRank) {
        this.accompanyRank = accompanyRank;
    }

    public void setDiamondIllustrate(String diamondIllustrate) {
        this.diamondIllustrate = diamondIllustrate;
    }

    public void setDiamondRank(List<RankingInfoBean> diamondRank) {
        this.diamondRank = diamondRank;
    }

    public void setGift_rank_week(List<RankingInfoBean> gift_rank_week) {
        this.gift_rank_week = gift_rank_week;
    }

    public void setGift_rank_total(List<RankingInfoBean> gift_rank_total) {
        this.gift_rank_total = gift_rank_total;
    }

    /**
     * Has the same fields as the RankingInfoBean in GetNewRankingListBean but is a separate nested
     * type, so code converting between the two must copy avatar, avatar_frame_id, nickname, rank,
     * score and userid one by one.
     */
    public static class RankingInfoBean {
        private String avatar;
        private int avatar_frame_id;
        private String nickname;
        private int rank;
        /**
         * score is an int here, while both user ranking beans keep score as a double.
         */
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
