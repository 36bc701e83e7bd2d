/*
 * Describes one gift wall: an id, a name, start and end times as longs, two int flags, and two
 * lists of LightListBean entries, light_list and un_light_list. Both lists share one entry type,
 * so moving an entry between them only means removing it from one and adding it to the other.
 * Nothing here does that or keeps the two lists disjoint. Fields start at null, zero or false and
 * are set one by one.
 */
package com.jallalor.networklib.bean;

import java.util.List;
import java.util.Map;

public class GiftWallBean {

    private int gift_wall_id;
    private String name;
    /**
     * start_time and end_time are longs with no unit or order check, so a start later than the end
     * is stored as given.
     */
    private long start_time;
    private long end_time;
    /**
     * status and is_show_time are plain ints rather than booleans, so any value, not just 0 or 1,
     * can be stored.
     */
    private int status;
    private int is_show_time;
    private List<LightListBean> un_light_list;
    private List<LightListBean> light_list;

    public int getGift_wall_id() {
        return gift_wall_id;
    }

    public String getName() {
        return name;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public int getStatus() {
        return status;
    }

    public int getIs_show_time() {
        return is_show_time;
    }

    public List<LightListBean> getUn_light_list() {
        return un_light_list;
    }

    public List<LightListBean> getLight_list() {
        return light_list;
    }

    public void setGift_wall_id(int gift_wall_id) {
        this.gift_wall_id = gift_wall_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setIs_show_time(int is_show_time) {
        this.is_show_time = is_show_time;
    }

    public void setUn_light_list(List<LightListBean> un_light_list) {
        this.un_light_list = un_light_list;
    }

    public void setLight_list(List<LightListBean> light_list) {
        this.light_list = light_list;
    }

    /**
     * Each entry holds a prop_id with a prop_name string and a prop_name_list map from String to
     * String. It also holds the counts need_num and total_num, a diamond int, a sort int and
     * top-user fields. Nothing compares total_num with need_num or orders entries by sort.
     */
    public static class LightListBean {

        private String top_user_avatar;
        private String top_user_name;
        private int sort;
        private int need_num;
        private int total_num;
        private int diamond;
        private int prop_id;
        /**
         * prop_name_list is kept by reference, and a map that was never set stays null, so lookups
         * on it need a null check first.
         */
        private Map<String, String> prop_name_list;
        private String prop_name;
        private int top_user_id;
        /**
         * isSelected is read through isSelected() and written through setSelected(), so under
         * JavaBeans naming the property is selected while the field is isSelected.
         */
        private boolean isSelected;

        public String getTop_user_avatar() {
            return top_user_avatar;
        }

        public String getTop_user_name() {
            return top_user_name;
        }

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

        public int getTop_user_id() {
            return top_user_id;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setTop_user_avatar(String top_user_avatar) {
            this.top_user_avatar = top_user_avatar;
        }

        public void setTop_user_name(String top_user_name) {
            this.top_user_name = top_user_name;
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

        public void setTop_user_id(int top_user_id) {
            this.top_user_id = top_user_id;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
