package com.jallalor.yyhj_lib.model;

/**
 * One user's speed-dating counter, kept as JSON in OtherManager: how many speed dates were made
 * and until when (ms since the epoch) speed dating stays forbidden.
 */
public class SpeedDatingConfBean {
    private int userid;
    private int speedDatingFrequency;
    private long forbidTime;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getSpeedDatingFrequency() {
        return speedDatingFrequency;
    }

    public void setSpeedDatingFrequency(int speedDatingFrequency) {
        this.speedDatingFrequency = speedDatingFrequency;
    }

    public long getForbidTime() {
        return forbidTime;
    }

    public void setForbidTime(long forbidTime) {
        this.forbidTime = forbidTime;
    }
}
