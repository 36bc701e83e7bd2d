/*
 * Holds one entry's user data as sixteen independent fields, each with a plain getter and setter
 * and no checks or derived values. Ids and most flags are int and createtime is long. The rest,
 * including online, certified, sex, birthday, date and time, are strings stored exactly as set.
 */
package com.jallalor.networklib.bean;

public class BlackListBean {

    private String date;
    private String note_name;
    /**
     * userid and id are two separate ints, and neither setter touches the other, so code reading
     * one must not assume it matches the other.
     */
    private int userid;
    private int id;
    private int avatar_status;
    /**
     * Kept as long, so values above 2,147,483,647 (beyond int range) fit. A value that is never
     * set reads as 0.
     */
    private long createtime;
    private String name;
    private String avatar;
    /**
     * online and certified are strings here, so compare them as text. BookBean in this package
     * keeps values with the same names as int.
     */
    private String online;
    private String certified;
    private int avatar_frame_id;
    private int bubble_id;
    private int badge_id;
    private String birthday;
    /**
     * date, time and createtime are kept apart with no conversion between them, so setting one
     * leaves the others as they were.
     */
    private String time;
    private String sex;

    public String getAvatar() {
        return avatar;
    }

    public int getAvatar_frame_id() {
        return avatar_frame_id;
    }

    public int getAvatar_status() {
        return avatar_status;
    }

    public int getBadge_id() {
        return badge_id;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getBubble_id() {
        return bubble_id;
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

    public void setAvatar_frame_id(int avatar_frame_id) {
        this.avatar_frame_id = avatar_frame_id;
    }

    public void setAvatar_status(int avatar_status) {
        this.avatar_status = avatar_status;
    }

    public void setBadge_id(int badge_id) {
        this.badge_id = badge_id;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBubble_id(int bubble_id) {
        this.bubble_id = bubble_id;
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
