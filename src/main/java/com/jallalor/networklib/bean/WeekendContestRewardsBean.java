/*
 * Immutable row of a title, an int iconId and a score string. The constructor sets all three and
 * there are no setters.
 */
package com.jallalor.networklib.bean;

public class WeekendContestRewardsBean {
    private String title;
    private int iconId;
    private String score;

    public WeekendContestRewardsBean(String title, int iconId, String score) {
        this.title = title;
        this.iconId = iconId;
        this.score = score;
    }

    public String getTitle() {
        return title;
    }

    public int getIconId() {
        return iconId;
    }

    public String getScore() {
        return score;
    }
}
