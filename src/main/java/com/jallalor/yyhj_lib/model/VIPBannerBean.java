/*
 * Describes one VIP banner or prop entry with ids, a name, an icon, a day count, a status, a
 * diamond price and description text. Besides the no-arg constructor, three constructors each fill
 * a different subset of fields and leave the rest at null or 0.
 */
package com.jallalor.yyhj_lib.model;

public class VIPBannerBean {
    private String code;
    private int id;
    private int icon_id;
    private String name;
    private int prop_id;
    private String icon;
    private int day;
    private String illustrate;
    private int status;
    private String proname;
    private int diamond;

    public String getCode() {
        return code;
    }

    public int getDay() {
        return day;
    }

    public int getDiamond() {
        return diamond;
    }

    public String getIcon() {
        return icon;
    }

    public int getIcon_id() {
        return icon_id;
    }

    public int getId() {
        return id;
    }

    public String getIllustrate() {
        return illustrate;
    }

    public String getName() {
        return name;
    }

    public String getProname() {
        return proname;
    }

    public int getProp_id() {
        return prop_id;
    }

    public int getStatus() {
        return status;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIcon_id(int icon_id) {
        this.icon_id = icon_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIllustrate(String illustrate) {
        this.illustrate = illustrate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProname(String proname) {
        this.proname = proname;
    }

    public void setProp_id(int prop_id) {
        this.prop_id = prop_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public VIPBannerBean() {
    }

    /**
     * Fills code, prop_id, icon, name, day and illustrate, while id, icon_id, status, proname and
     * diamond stay 0 or null. For example, new VIPBannerBean("c", 5, "i", "n", 30, "t") has
     * getId() == 0 and getDiamond() == 0.
     */
    public VIPBannerBean(String code, int prop_id, String icon, String name, int day, String illustrate) {
        this.code = code;
        this.prop_id = prop_id;
        this.icon = icon;
        this.name = name;
        this.day = day;
        this.illustrate = illustrate;
    }

    /**
     * Fills only id, icon_id and name. code and icon stay null, so callers of getCode() must
     * handle null.
     */
    public VIPBannerBean(int id, int icon_id, String name) {
        this.id = id;
        this.icon_id = icon_id;
        this.name = name;
    }

    /**
     * Fills code, icon_id, name and status. Unlike the (int, int, String) constructor, it takes a
     * String code and a status and leaves id at 0.
     */
    public VIPBannerBean(String code, int icon_id, String name, int status) {
        this.code = code;
        this.icon_id = icon_id;
        this.name = name;
        this.status = status;
    }
}
