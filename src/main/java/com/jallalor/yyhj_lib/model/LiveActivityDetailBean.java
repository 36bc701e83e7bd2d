/*
 * Holds the detail of one live activity: the hosting user as a nested LiveActivityUserBean, the
 * activity typed as GlobalCmdBean.LiveActivityBean, counts, two icon strings, block and follow
 * flags and a list of avatar strings. Every accessor is a direct field read or write, so values
 * come back exactly as set, null references included.
 */
package com.jallalor.yyhj_lib.model;

import java.util.List;

public class LiveActivityDetailBean {

    private LiveActivityUserBean live_user;
    private int user_count;
    private String icon;
    /**
     * Reuses the nested LiveActivityBean type from GlobalCmdBean, so a change to that class
     * changes the shape this field accepts.
     */
    private GlobalCmdBean.LiveActivityBean activity;
    private int like_count;
    /**
     * Booleans default to false when never set; the getters isIs_block and isIs_follow take their
     * names from the fields is_block and is_follow plus the is prefix.
     */
    private boolean is_block;
    private int live_status;
    private boolean is_follow;
    private String live_icon;
    /**
     * avatars stays null until set, and getAvatars returns the list itself, so edits by a caller
     * alter this bean's list.
     */
    private List<String> avatars;

    public GlobalCmdBean.LiveActivityBean getActivity() {
        return activity;
    }

    public List<String> getAvatars() {
        return avatars;
    }

    public String getIcon() {
        return icon;
    }

    public int getLike_count() {
        return like_count;
    }

    public String getLive_icon() {
        return live_icon;
    }

    public int getLive_status() {
        return live_status;
    }

    public LiveActivityUserBean getLive_user() {
        return live_user;
    }

    public int getUser_count() {
        return user_count;
    }

    public boolean isIs_block() {
        return is_block;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public void setActivity(GlobalCmdBean.LiveActivityBean activity) {
        this.activity = activity;
    }

    public void setAvatars(List<String> avatars) {
        this.avatars = avatars;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIs_block(boolean is_block) {
        this.is_block = is_block;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public void setLive_icon(String live_icon) {
        this.live_icon = live_icon;
    }

    public void setLive_status(int live_status) {
        this.live_status = live_status;
    }

    public void setLive_user(LiveActivityUserBean live_user) {
        this.live_user = live_user;
    }

    public void setUser_count(int user_count) {
        this.user_count = user_count;
    }

    /**
     * Minimal profile of the live user: an int id plus nick name, avatar and ry_id strings, none
     * of them checked.
     */
    public static class LiveActivityUserBean {

        private int id;
        private String nick_name;
        private String avatar;
        private String ry_id;

        public String getAvatar() {
            return avatar;
        }

        public int getId() {
            return id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getRy_id() {
            return ry_id;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public void setRy_id(String ry_id) {
            this.ry_id = ry_id;
        }
    }
}
