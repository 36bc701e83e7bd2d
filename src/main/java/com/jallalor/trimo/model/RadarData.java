package com.jallalor.trimo.model;

/**
 * One axis of the RadarView: its label and its value (out of the view's maxValue).
 */
public class RadarData {

    public String title;

    public float percentage;

    public RadarData(String title, float percentage) {
        this.title = title;
        this.percentage = percentage;
    }

    public String getTitle() {
        return title;
    }

    public float getPercentage() {
        return percentage;
    }
}
