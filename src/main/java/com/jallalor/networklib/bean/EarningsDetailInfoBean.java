/*
 * Describes one earnings entry: an amount, a creation time, the sender's display data as strings,
 * and several int ids and extra values. All fields are plain storage with getters and setters and
 * no conversion.
 */
package com.jallalor.networklib.bean;

public class EarningsDetailInfoBean {

    /**
     * The amount is a double, so fractional values survive but carry floating-point rounding. For
     * example 0.1 + 0.2 does not equal 0.3 exactly.
     */
    private double cnt;
    /**
     * Stored as a long so large epoch values fit. The unit is not fixed by this class.
     */
    private long create_time;
    /**
     * Three extra int values with no meaning assigned here. They default to 0 when absent.
     */
    private int ext2;
    private int ext3;
    private int ext4;
    private String from_avatar;
    /**
     * Text here, unlike the int sex field on the user records in DobaWorldBean.ListBean.
     */
    private String from_sex;
    private String from_user;
    private int id;
    private int propid;
    private int relationuserid;
    private int type;
    private int userid;

    public double getCnt() {
        return cnt;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getExt2() {
        return ext2;
    }

    public int getExt3() {
        return ext3;
    }

    public int getExt4() {
        return ext4;
    }

    public String getFrom_avatar() {
        return from_avatar;
    }

    public String getFrom_sex() {
        return from_sex;
    }

    public String getFrom_user() {
        return from_user;
    }

    public int getId() {
        return id;
    }

    public int getPropid() {
        return propid;
    }

    public int getRelationuserid() {
        return relationuserid;
    }

    public int getType() {
        return type;
    }

    public int getUserid() {
        return userid;
    }

    public void setCnt(double cnt) {
        this.cnt = cnt;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setExt2(int ext2) {
        this.ext2 = ext2;
    }

    public void setExt3(int ext3) {
        this.ext3 = ext3;
    }

    public void setExt4(int ext4) {
        this.ext4 = ext4;
    }

    public void setFrom_avatar(String from_avatar) {
        this.from_avatar = from_avatar;
    }

    public void setFrom_sex(String from_sex) {
        this.from_sex = from_sex;
    }

    public void setFrom_user(String from_user) {
        this.from_user = from_user;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPropid(int propid) {
        this.propid = propid;
    }

    public void setRelationuserid(int relationuserid) {
        this.relationuserid = relationuserid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

}
