/*
 * Pairs a region code with a display name and a selection flag set at construction; the flag can
 * be changed later through setSelected.
 */
package com.jallalor.networklib.bean;

public class RecommendRegionsBean {

    private String code;
    private String region;
    /**
     * Mutable, so the same instance can record selection changes after it is built.
     */
    private boolean isSelected;

    public RecommendRegionsBean(String code, String region, boolean isSelected) {
        this.code = code;
        this.region = region;
        this.isSelected = isSelected;
    }

    public String getCode() {
        return code;
    }

    public String getRegion() {
        return region;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
