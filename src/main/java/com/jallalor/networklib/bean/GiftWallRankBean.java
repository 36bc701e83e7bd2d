/*
 * Combines one prop's figures (sort, need_num, total_num, diamond, prop_id, prop_name and the
 * prop_name_list map) with ranking data: user_rank, a single RankListBean, and rank_list, a list
 * of the same type. The prop fields mirror those of GiftWallBean.LightListBean, but this is a
 * separate class without the top-user fields or isSelected. Nothing here checks that user_rank
 * also appears in rank_list.
 */
package com.jallalor.networklib.bean;

import java.util.List;
import java.util.Map;

public class GiftWallRankBean {

    private int sort;
    private int need_num;
    private int total_num;
    private int diamond;
    private int prop_id;
    private String prop_name;
    /**
     * prop_name_list and rank_list are stored and returned by reference and stay null when never
     * set.
     */
    private Map<String, String> prop_name_list;
    private RankListBean user_rank;
    private List<RankListBean> rank_list;

    public int getSort() {
        return sort;
    }

    public int getNeed_num() {
        return need_num;
    }

    public int getTotal_num() {
        return total_num;
    }

    public int getDiamond() {
        return diamond;
    }

    public int getProp_id() {
        return prop_id;
    }

    public Map<String, String> getProp_name_list() {
        return prop_name_list;
    }

    public String getProp_name() {
        return prop_name;
    }

    public RankListBean getUser_rank() {
        return user_rank;
    }

    public List<RankListBean> getRank_list() {
        return rank_list;
    }


    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setNeed_num(int need_num) {
        this.need_num = need_num;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public void setProp_id(int prop_id) {
        this.prop_id = prop_id;
    }

    public void setProp_name_list(Map<String, String> prop_name_list) {
        this.prop_name_list = prop_name_list;
    }

    public void setProp_name(String prop_name) {
        this.prop_name = prop_name;
    }

    public void setUser_rank(RankListBean user_rank) {
        this.user_rank = user_rank;
    }

    public void setRank_list(List<RankListBean> rank_list) {
        this.rank_list = rank_list;
    }

    public static class RankListBean {

        private String avatar;
        /**
         * rank is a String here, unlike the int rank in the ranking-list beans, so comparing or
         * sorting by it numerically needs parsing; compared as strings, "10" sorts before "9".
         */
        private String rank;
        private String user_name;
        /**
         * num is an int with no check against the outer need_num or total_num.
         */
        private int num;
        private int user_id;

        public String getAvatar() {
            return avatar;
        }

        public String getRank() {
            return rank;
        }

        public String getUser_name() {
            return user_name;
        }

        public int getNum() {
            return num;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }
    }
}
