/*
 * Groups three parts of one response: an ActiveInfoBean with two time strings and three counters,
 * a ChampionInfosBean holding two user summaries, and a list of ListBean entries, each with user
 * fields, three daily strings and counts. All of these types are mutable holders with plain
 * getters and setters. Nothing computes, validates or links the parts, so any consistency between
 * them is up to whoever fills them. A new object starts with null references, zero ints and false
 * booleans.
 */
package com.jallalor.networklib.bean;

import java.util.List;

public class GetGoddessGameListBean {

    private ActiveInfoBean activeInfo;
    private ChampionInfosBean championInfos;
    private List<ListBean> list;

    public ActiveInfoBean getActiveInfo() {
        return activeInfo;
    }

    public ChampionInfosBean getChampionInfos() {
        return championInfos;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setActiveInfo(ActiveInfoBean activeInfo) {
        this.activeInfo = activeInfo;
    }

    public void setChampionInfos(ChampionInfosBean championInfos) {
        this.championInfos = championInfos;
    }

    /**
     * Stores the given list itself, so later changes made through the caller's reference also show
     * up in getList().
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * begin_time and end_time are kept as raw strings, so no parsing or ordering check happens
     * here; finish, free_likes and free_votes are ints that stay 0 when never set.
     */
    public static class ActiveInfoBean {

        private String begin_time;
        private String end_time;
        private int finish;
        private int free_likes;
        private int free_votes;

        public String getBegin_time() {
            return begin_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public int getFinish() {
            return finish;
        }

        public int getFree_likes() {
            return free_likes;
        }

        public int getFree_votes() {
            return free_votes;
        }

        public void setBegin_time(String begin_time) {
            this.begin_time = begin_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setFinish(int finish) {
            this.finish = finish;
        }

        public void setFree_likes(int free_likes) {
            this.free_likes = free_likes;
        }

        public void setFree_votes(int free_votes) {
            this.free_votes = free_votes;
        }
    }

    /**
     * likes and vote are separate nested objects that may each be null on their own, so a chain
     * such as getLikes().getNickname() throws NullPointerException unless getLikes() is checked
     * first.
     */
    public static class ChampionInfosBean {

        private LikesBean likes;
        private VoteBean vote;

        public LikesBean getLikes() {
            return likes;
        }

        public VoteBean getVote() {
            return vote;
        }

        public void setLikes(LikesBean likes) {
            this.likes = likes;
        }

        public void setVote(VoteBean vote) {
            this.vote = vote;
        }

        /**
         * LikesBean and VoteBean have the same three fields but are separate classes, so an
         * instance of one cannot be passed where the other is expected without copying each field.
         */
        public static class LikesBean {
            private String avatar;
            private String nickname;
            private int userid;

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public int getUserid() {
                return userid;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setUserid(int userid) {
                this.userid = userid;
            }
        }

        public static class VoteBean {
            private String avatar;
            private String nickname;
            private int userid;

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public int getUserid() {
                return userid;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setUserid(int userid) {
                this.userid = userid;
            }
        }
    }

    /**
     * Each entry holds user fields (userid, nickname, avatar) and the strings daily_pic,
     * daily_text and daily_video, any of which may be null. It also holds int counters, two
     * booleans, and odds, which is a String rather than a number, so any arithmetic on it needs
     * parsing first.
     */
    public static class ListBean {

        private String avatar;
        private int daily_id;
        private String daily_pic;
        private String daily_text;
        private String daily_video;
        /**
         * islikes and ispick are read through isIslikes() and isIspick(), which follow the
         * JavaBeans boolean pattern with the field name kept whole, so the property names stay
         * islikes and ispick.
         */
        private boolean islikes;
        private boolean ispick;
        /**
         * likes and votes are kept apart from own_likes and own_votes; nothing here keeps the own
         * values at or below the totals, and setting one never changes the other.
         */
        private int likes;
        private String nickname;
        private String odds;
        private int own_likes;
        private int own_votes;
        private int userid;
        private int votes;
        /**
         * win is a plain int with no range check, so any value handed to the setter is stored as
         * is.
         */
        private int win;

        public String getAvatar() {
            return avatar;
        }

        public int getDaily_id() {
            return daily_id;
        }

        public String getDaily_pic() {
            return daily_pic;
        }

        public String getDaily_text() {
            return daily_text;
        }

        public String getDaily_video() {
            return daily_video;
        }

        public int getLikes() {
            return likes;
        }

        public String getNickname() {
            return nickname;
        }

        public String getOdds() {
            return odds;
        }

        public int getOwn_likes() {
            return own_likes;
        }

        public int getOwn_votes() {
            return own_votes;
        }

        public int getUserid() {
            return userid;
        }

        public int getVotes() {
            return votes;
        }

        public int getWin() {
            return win;
        }

        public boolean isIslikes() {
            return islikes;
        }

        public boolean isIspick() {
            return ispick;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setDaily_id(int daily_id) {
            this.daily_id = daily_id;
        }

        public void setDaily_pic(String daily_pic) {
            this.daily_pic = daily_pic;
        }

        public void setDaily_text(String daily_text) {
            this.daily_text = daily_text;
        }

        public void setDaily_video(String daily_video) {
            this.daily_video = daily_video;
        }

        public void setIslikes(boolean islikes) {
            this.islikes = islikes;
        }

        public void setIspick(boolean ispick) {
            this.ispick = ispick;
        }

        public void setLikes(int likes) {
            this.likes = likes;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOdds(String odds) {
            this.odds = odds;
        }

        public void setOwn_likes(int own_likes) {
            this.own_likes = own_likes;
        }

        public void setOwn_votes(int own_votes) {
            this.own_votes = own_votes;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public void setVotes(int votes) {
            this.votes = votes;
        }

        public void setWin(int win) {
            this.win = win;
        }
    }
}
