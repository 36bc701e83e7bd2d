/*
 * Groups three int values, call_status, audio_switch and video_switch, each read and written
 * directly. Any value that is never set reads as Java's default 0.
 */
package com.jallalor.networklib.bean;

public class BloggerConnectStatusBean {

    private int call_status;
    /**
     * The two switch fields are independent: setting one never changes the other or call_status.
     */
    private int audio_switch;
    private int video_switch;

    public int getAudio_switch() {
        return audio_switch;
    }

    public int getCall_status() {
        return call_status;
    }

    public int getVideo_switch() {
        return video_switch;
    }

    public void setAudio_switch(int audio_switch) {
        this.audio_switch = audio_switch;
    }

    public void setCall_status(int call_status) {
        this.call_status = call_status;
    }

    public void setVideo_switch(int video_switch) {
        this.video_switch = video_switch;
    }
}
