/*
 * Stores a reduced user record: ids, name, sex, city, avatar and decoration ids, closeness and
 * gift totals, a VIP score, certification, avatar and online status, and two pinyin strings. It is
 * a plain getter and setter holder with no logic, so every value is returned exactly as it was
 * stored, with no range check or conversion.
 */
package com.jallalor.networklib.bean;

/**
 * 精简会话的UserBean
 */

public class PersonsBean {

    private int userid;
    private String name;
    private int sex;
    private String city;
    /**
     * birthday and create_time are kept as raw strings; nothing in this class parses or validates
     * them.
     */
    private String birthday;
    private String create_time;
    private int avatar_frame_id;
    private int bubble_id;
    /**
     * badge_id is a single int while badge_ids below is a String; each is stored on its own, and
     * neither is derived from the other.
     */
    private int badge_id;

    private double familiar;//亲密度（折算后）
    private double intimacy;//原始亲密度
    private double totalfraction;//累计赠送

    private String avatar;
    /**
     * vipscore is a float, unlike the doubles above, so it keeps fewer significant digits.
     */
    private float vipscore;
    private String badge_ids;
    private String rongyunid;
    private int certified; // #是否认证 0 否 1 是

    /**
     * # 0 正常 1 封禁 2 拉黑
     */
    private int avatar_status;
    /**
     * isblogger is an int rather than a boolean, and the setter stores any value without limiting
     * it to 0 or 1.
     */
    private int isblogger;

    /**
     * pinyin and headPinyin are not computed anywhere in this class; they hold whatever was last
     * set.
     */
    private String pinyin;
    private String headPinyin;

    private int online;//在线状态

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
