package com.jallalor.yyhj_lib.model;

/** A user's speed-dating limits kept on the device: how often they matched and until when they are barred. */
public class SpeedDatingConfBean {
    private int userid;
    private int speedDatingFrequency;
    /** end of the bar, epoch milliseconds; 0 none */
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
