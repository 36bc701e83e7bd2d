/*
 * Holds one item record of ints, a long expire_time and two booleans, isSelect and bHave, each
 * reached through a simple getter and setter. Nothing is computed or checked, so each setter just
 * stores its argument.
 */
package com.jallalor.networklib.bean;

public class MyDressBean {
    /**
     * The field and the isSelect()/setSelect pair share a name without conflict, since Java keeps
     * fields and methods in separate namespaces; JavaBeans-style tools see this property as
     * select.
     */
    private boolean isSelect;
    private int cnt;
    /**
     * An int rather than a boolean, so any int value, not only 0 and 1, is stored and read back
     * unchanged.
     */
    private int is_put_on;
    private int id;
    private int model;
    private boolean bHave;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isbHave() {
        return bHave;
    }

    public void setbHave(boolean bHave) {
        this.bHave = bHave;
    }

    public int getIs_put_on() {
        return is_put_on;
    }

    public void setIs_put_on(int is_put_on) {
        this.is_put_on = is_put_on;
    }

    private int propid;
    /**
     * A long, unlike the int fields, so it can hold values beyond the int range.
     */
    private long expire_time;
    private int touid;

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public int getPropid() {
        return propid;
    }

    public void setPropid(int propid) {
        this.propid = propid;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public int getTouid() {
        return touid;
    }

    public void setTouid(int touid) {
        this.touid = touid;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    private int userid;
}
