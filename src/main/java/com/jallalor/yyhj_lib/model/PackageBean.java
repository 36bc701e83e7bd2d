/*
 * Describes one package item: which prop it holds, who it belongs to and who it is for, how many
 * there are and when it expires. Every field is set and read directly, with no checks or derived
 * values.
 */
package com.jallalor.yyhj_lib.model;

public class PackageBean {

    private int id;
    private int userid;
    /**
     * touid and tousername are set separately, so nothing keeps the id and the name in agreement.
     */
    private int touid;
    private int propid;
    private int model;
    /**
     * propName and propIcon are stored per item alongside propid; nothing here looks them up from
     * it.
     */
    private String propName;
    private String propIcon;
    /**
     * A long, like expire_time on MonthCardBean. It is 0 when unset, and nothing here compares it
     * with the current time.
     */
    private long expire_time;
    private int cnt;
    private int see;
    private String tousername;

    public int getId() {
        return id;
    }

    public int getUserid() {
        return userid;
    }

    public int getTouid() {
        return touid;
    }

    public int getPropid() {
        return propid;
    }

    public int getModel() {
        return model;
    }

    public String getPropName() {
        return propName;
    }

    public String getPropIcon() {
        return propIcon;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public int getCnt() {
        return cnt;
    }

    public int getSee() {
        return see;
    }

    public String getTousername() {
        return tousername;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setTouid(int touid) {
        this.touid = touid;
    }

    public void setPropid(int propid) {
        this.propid = propid;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public void setPropIcon(String propIcon) {
        this.propIcon = propIcon;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public void setSee(int see) {
        this.see = see;
    }

    public void setTousername(String tousername) {
        this.tousername = tousername;
    }
}
