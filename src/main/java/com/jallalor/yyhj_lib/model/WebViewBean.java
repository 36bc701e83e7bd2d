/*
 * Holds a set of named values: an action string, content, ids, a name, a type, two diamond amounts
 * and a paid flag, with plain getters and setters and no logic between them.
 */
package com.jallalor.yyhj_lib.model;

public class WebViewBean {

    private String action;
    private String dataContent;
    private int dataId;
    private int id;
    /**
     * myDiamond and propDiamond are both long, so comparing them needs no widening. Nothing in
     * this class compares them or updates paid.
     */
    private long myDiamond;
    private String name;
    /**
     * Defaults to false until setPaid is called.
     */
    private boolean paid;
    private long propDiamond;
    /**
     * Plain int code; any value is accepted.
     */
    private int type;


    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getDataContent() {
        return dataContent;
    }

    public void setDataContent(String dataContent) {
        this.dataContent = dataContent;
    }

    public int getDataId() {
        return dataId;
    }

    public void setDataId(int dataId) {
        this.dataId = dataId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getMyDiamond() {
        return myDiamond;
    }

    public void setMyDiamond(long myDiamond) {
        this.myDiamond = myDiamond;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public long getPropDiamond() {
        return propDiamond;
    }

    public void setPropDiamond(long propDiamond) {
        this.propDiamond = propDiamond;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
