/*
 * Holds one user's profile values in twenty-five fields with plain getters and setters. Most
 * numbers are int, with doubles for totalfraction, intimacy and familiar and a float for vipscore.
 * Strings include name, avatar, city, rongyunid, birthday, create_time, note_name, badge_ids and
 * the two pinyin fields. Nothing is computed or validated, so a field that is never set reads as
 * 0, 0.0 or null.
 */
package com.jallalor.networklib.bean;

public class BookBean {

    private int isblogger;
    private double totalfraction;
    /**
     * certified, online and sex are int here, while BlackListBean stores values with the same
     * names as String, so code moving data between the two must convert.
     */
    private int certified;
    private double intimacy;
    private int userid;
    private String name;
    private String avatar;
    private int online;
    private int avatar_status;
    private int avatar_frame_id;
    /**
     * badge_ids is a string and badge_id an int. They are separate fields, and setting one does
     * not update the other.
     */
    private String badge_ids;
    private int badge_id;
    private String birthday;
    private int sex;
    private String rongyunid;
    private double familiar;
    private String city;
    /**
     * pinyin and headPinyin are independent strings. Nothing here derives one from the other or
     * from name, so they keep their old values if name changes without them.
     */
    private String pinyin;
    private String headPinyin;
    /**
     * vipscore is a float, unlike the double score fields, so it keeps only about seven
     * significant digits.
     */
    private float vipscore;
    private int bubble_id;
    private int call_status;
    private int issleep;
    /**
     * create_time is a string, not a number, so it keeps whatever format it was set in and is
     * never parsed here.
     */
    private String create_time;
    private String note_name;

    /**
     * The note_name accessors sit apart from the others but behave the same way, storing and
     * returning the string unchanged.
     */
    public String getNote_name() {
        return note_name;
    }

    public void setNote_name(String note_name) {
        this.note_name = note_name;
    }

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

    public String getBadge_ids() {
        return badge_ids;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getBubble_id() {
        return bubble_id;
    }

    public int getCall_status() {
        return call_status;
    }

    public int getCertified() {
        return certified;
    }

    public String getCity() {
        return city;
    }

    public String getCreate_time() {
        return create_time;
    }

    public double getFamiliar() {
        return familiar;
    }

    public String getHeadPinyin() {
        return headPinyin;
    }

    public double getIntimacy() {
        return intimacy;
    }

    public int getIsblogger() {
        return isblogger;
    }

    public int getIssleep() {
        return issleep;
    }

    public String getName() {
        return name;
    }

    public int getOnline() {
        return online;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getRongyunid() {
        return rongyunid;
    }

    public int getSex() {
        return sex;
    }

    public double getTotalfraction() {
        return totalfraction;
    }

    /**
     * userid is an int and rongyunid is a separate string, and neither setter keeps the two in
     * step.
     */
    public int getUserid() {
        return userid;
    }

    public float getVipscore() {
        return vipscore;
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

    public void setBadge_ids(String badge_ids) {
        this.badge_ids = badge_ids;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBubble_id(int bubble_id) {
        this.bubble_id = bubble_id;
    }

    public void setCall_status(int call_status) {
        this.call_status = call_status;
    }

    public void setCertified(int certified) {
        this.certified = certified;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setFamiliar(double familiar) {
        this.familiar = familiar;
    }

    public void setHeadPinyin(String headPinyin) {
        this.headPinyin = headPinyin;
    }

    public void setIntimacy(double intimacy) {
        this.intimacy = intimacy;
    }

    public void setIsblogger(int isblogger) {
        this.isblogger = isblogger;
    }

    public void setIssleep(int issleep) {
        this.issleep = issleep;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setRongyunid(String rongyunid) {
        this.rongyunid = rongyunid;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setTotalfraction(double totalfraction) {
        this.totalfraction = totalfraction;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setVipscore(float vipscore) {
        this.vipscore = vipscore;
    }

}
