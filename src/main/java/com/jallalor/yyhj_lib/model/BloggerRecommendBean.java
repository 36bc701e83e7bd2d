/*
 * Holds one record that combines blogger fields (blogger_id, nick name, avatar, score), daily_
 * fields (id, text, cover, video) with a duration, user fields, and five int is_ flags, each
 * behind a getter and setter. Two booleans, isPause and bExpand, have accessor names of their own.
 * No method validates or converts a value, so strings stay as written and unset numbers read as
 * zero.
 */
package com.jallalor.yyhj_lib.model;

public class BloggerRecommendBean {

    /**
     * birthday, create_time and update_time are plain Strings with no parsing, so any date format
     * checks fall to the caller. Every String field is null until set.
     */
    private String birthday;
    private String blogger_avatar;
    private int blogger_id;
    private String blogger_nick_name;
    /**
     * blogger_score is a float, unlike the int ids around it, so it can hold fractions such as
     * 4.5.
     */
    private float blogger_score;
    private String city;
    private String create_time;
    private String daily_cover;
    private int daily_id;
    private String daily_text;
    private String daily_video;
    private int duration;
    /**
     * id, blogger_id, daily_id and user_id are separate fields with no link enforced between them,
     * so setting one never changes another.
     */
    private int id;
    /**
     * The is_ flags are ints, not booleans, so a caller must compare them against a number; unset,
     * they read 0.
     */
    private int is_chat;
    private int is_followed;
    private int is_ignored;
    private int is_liked;
    private int is_online;
    /**
     * isPause is read with isPause() and written with setPause(), so this accessor pair names the
     * property pause, not isPause.
     */
    private boolean isPause;
    private String ry_id;
    private String update_time;
    private int user_id;
    private String user_nick_name;

    /**
     * bExpand is read with isbExpand() and written with setbExpand(), which keep the lowercase b
     * in both names; it starts false.
     */
    private boolean bExpand;

    public String getBirthday() {
        return birthday;
    }

    public String getBlogger_avatar() {
        return blogger_avatar;
    }

    public int getBlogger_id() {
        return blogger_id;
    }

    public String getBlogger_nick_name() {
        return blogger_nick_name;
    }

    public float getBlogger_score() {
        return blogger_score;
    }

    public String getCity() {
        return city;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDaily_cover() {
        return daily_cover;
    }

    public int getDaily_id() {
        return daily_id;
    }

    public String getDaily_text() {
        return daily_text;
    }

    public String getDaily_video() {
        return daily_video;
    }

    public int getDuration() {
        return duration;
    }

    public int getId() {
        return id;
    }

    public int getIs_chat() {
        return is_chat;
    }

    public int getIs_followed() {
        return is_followed;
    }

    public int getIs_ignored() {
        return is_ignored;
    }

    public int getIs_liked() {
        return is_liked;
    }

    public int getIs_online() {
        return is_online;
    }

    public String getRy_id() {
        return ry_id;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_nick_name() {
        return user_nick_name;
    }

    public boolean isPause() {
        return isPause;
    }

    public boolean isbExpand() {
        return bExpand;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBlogger_avatar(String blogger_avatar) {
        this.blogger_avatar = blogger_avatar;
    }

    public void setBlogger_id(int blogger_id) {
        this.blogger_id = blogger_id;
    }

    public void setBlogger_nick_name(String blogger_nick_name) {
        this.blogger_nick_name = blogger_nick_name;
    }

    public void setBlogger_score(float blogger_score) {
        this.blogger_score = blogger_score;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDaily_cover(String daily_cover) {
        this.daily_cover = daily_cover;
    }

    public void setDaily_id(int daily_id) {
        this.daily_id = daily_id;
    }

    public void setDaily_text(String daily_text) {
        this.daily_text = daily_text;
    }

    public void setDaily_video(String daily_video) {
        this.daily_video = daily_video;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_chat(int is_chat) {
        this.is_chat = is_chat;
    }

    public void setIs_followed(int is_followed) {
        this.is_followed = is_followed;
    }

    public void setIs_ignored(int is_ignored) {
        this.is_ignored = is_ignored;
    }

    public void setIs_liked(int is_liked) {
        this.is_liked = is_liked;
    }

    public void setIs_online(int is_online) {
        this.is_online = is_online;
    }

    /**
     * The parameter is named aPause, so no this. prefix is needed to reach the isPause field.
     */
    public void setPause(boolean aPause) {
        isPause = aPause;
    }

    public void setRy_id(String ry_id) {
        this.ry_id = ry_id;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUser_nick_name(String user_nick_name) {
        this.user_nick_name = user_nick_name;
    }

    public void setbExpand(boolean bExpand) {
        this.bExpand = bExpand;
    }
}
