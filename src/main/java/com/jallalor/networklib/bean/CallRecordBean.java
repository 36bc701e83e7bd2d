/*
 * Holds one call record as a mutable value object: seventeen private fields, each with a getter
 * that returns it unchanged and a setter that overwrites it. There are no checks, no derived
 * values and no shared state. Nothing ties the fields together, so the caller and receiver ids,
 * the duration and the creation time are stored independently and must be kept consistent by
 * whoever fills the object.
 */
package com.jallalor.networklib.bean;

/**
 * 文件说明：
 * 通话记录
 */
public class CallRecordBean {

    /**
     * act and acttype are plain ints kept as given; like every int field here they read 0 until a
     * setter runs, while the String fields read null.
     */
    private int act;
    private int acttype;
    private String avatar;
    private int avatar_frame_id;
    private int avatar_status;
    private int badge_id;
    private int bubble_id;
    /**
     * caller and receiver are separate int ids; no method compares them or works out which side
     * the record belongs to.
     */
    private int caller;
    /**
     * certified and online are Strings rather than booleans, so they hold whatever text was
     * stored, and null when never set.
     */
    private String certified;
    /**
     * createtime is the only long field, so it can hold values past the int range; its unit isn't
     * fixed by this class.
     */
    private long createtime;
    /**
     * duration is an int with no bound enforced, so a negative or zero value is stored as given.
     */
    private int duration;
    private int id;
    private String name;
    private String online;
    private int receiver;
    private String sex;
    private int type;

    public int getAct() {
        return act;
    }

    public int getActtype() {
        return acttype;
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

    public int getBubble_id() {
        return bubble_id;
    }

    public int getCaller() {
        return caller;
    }

    public String getCertified() {
        return certified;
    }

    public long getCreatetime() {
        return createtime;
    }

    public int getDuration() {
        return duration;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOnline() {
        return online;
    }

    public int getReceiver() {
        return receiver;
    }

    public String getSex() {
        return sex;
    }

    public int getType() {
        return type;
    }

    public void setAct(int act) {
        this.act = act;
    }

    public void setActtype(int acttype) {
        this.acttype = acttype;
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

    public void setBubble_id(int bubble_id) {
        this.bubble_id = bubble_id;
    }

    public void setCaller(int caller) {
        this.caller = caller;
    }

    public void setCertified(String certified) {
        this.certified = certified;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public void setReceiver(int receiver) {
        this.receiver = receiver;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setType(int type) {
        this.type = type;
    }
}
