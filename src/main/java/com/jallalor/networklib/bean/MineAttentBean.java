/*
 * Carries one record built from identity fields (id, userid, name, note_name), display fields such
 * as avatar and the avatar_frame_id, bubble_id and badge_id numbers, and time fields. Each of the
 * sixteen private fields has a getter and setter that only read or assign it, with no validation.
 * Field declarations are split around the first accessors, but declaration order has no effect on
 * behaviour in Java.
 */
package com.jallalor.networklib.bean;

public class MineAttentBean {
    private String avatar;

    public int getAvatar_frame_id() {
        return avatar_frame_id;
    }

    public void setAvatar_frame_id(int avatar_frame_id) {
        this.avatar_frame_id = avatar_frame_id;
    }

    /**
     * Declared after its accessors; Java lets methods use fields declared later in the class body,
     * so this placement changes nothing.
     */
    private int avatar_frame_id;

    public int getBubble_id() {
        return bubble_id;
    }

    public void setBubble_id(int bubble_id) {
        this.bubble_id = bubble_id;
    }

    public int getBadge_id() {
        return badge_id;
    }

    public void setBadge_id(int badge_id) {
        this.badge_id = badge_id;
    }

    public int getAvatar_status() {
        return avatar_status;
    }

    public void setAvatar_status(int avatar_status) {
        this.avatar_status = avatar_status;
    }

    private int avatar_status;
    private int badge_id;
    private int bubble_id;
    private String birthday;
    private String certified;
    /**
     * The one long field, so it can hold values past the int range; date and time below are kept
     * as strings, and nothing here keeps them consistent with it.
     */
    private long createtime;
    private String date;
    private int id;
    private String name;
    private String note_name;
    private String online;
    /**
     * Held as a String here, while MineFensBean keeps its sex field as an int, so code handling
     * both beans has to convert between the two forms.
     */
    private String sex;
    private String time;
    /**
     * Kept apart from id; both ints are stored independently, nothing links their values, and each
     * reads 0 when unset.
     */
    private int userid;

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCertified() {
        return certified;
    }

    public long getCreatetime() {
        return createtime;
    }

    public String getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNote_name() {
        return note_name;
    }

    public String getOnline() {
        return online;
    }

    public String getSex() {
        return sex;
    }

    public String getTime() {
        return time;
    }

    public int getUserid() {
        return userid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCertified(String certified) {
        this.certified = certified;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote_name(String note_name) {
        this.note_name = note_name;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
