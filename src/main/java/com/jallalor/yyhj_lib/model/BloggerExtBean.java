/*
 * Carries ten float figures for a blogger, grouped by period: today, yesterday, this week and last
 * week. Each figure has its own getter and setter. No method derives one figure from another, so
 * score_this_week and score_today stay whatever was written, with no check that they agree.
 */
package com.jallalor.yyhj_lib.model;

public class BloggerExtBean {
    /**
     * Every field is a float that starts at 0f, so an unset figure can't be told apart from a real
     * zero. A float keeps about seven significant digits, so 1234567.89 comes back as 1234567.9.
     */
    private float active_time_this_week;
    private float active_time_today;
    private float hd_coin;
    private float score_last_week;
    private float score_this_week;
    private float score_today;
    /**
     * The video and voice rate pairs keep today and yesterday as separate fields, and nothing here
     * moves today's value into yesterday's slot.
     */
    private float video_rate_today;
    private float video_rate_yesterday;
    private float voice_rate_today;
    private float voice_rate_yesterday;

    public float getActive_time_this_week() {
        return active_time_this_week;
    }

    public float getActive_time_today() {
        return active_time_today;
    }

    public float getHd_coin() {
        return hd_coin;
    }

    public float getScore_last_week() {
        return score_last_week;
    }

    public float getScore_this_week() {
        return score_this_week;
    }

    public float getScore_today() {
        return score_today;
    }

    public float getVideo_rate_today() {
        return video_rate_today;
    }

    public float getVideo_rate_yesterday() {
        return video_rate_yesterday;
    }

    public float getVoice_rate_today() {
        return voice_rate_today;
    }

    public float getVoice_rate_yesterday() {
        return voice_rate_yesterday;
    }

    public void setActive_time_this_week(float active_time_this_week) {
        this.active_time_this_week = active_time_this_week;
    }

    public void setActive_time_today(float active_time_today) {
        this.active_time_today = active_time_today;
    }

    public void setHd_coin(float hd_coin) {
        this.hd_coin = hd_coin;
    }

    public void setScore_last_week(float score_last_week) {
        this.score_last_week = score_last_week;
    }

    public void setScore_this_week(float score_this_week) {
        this.score_this_week = score_this_week;
    }

    public void setScore_today(float score_today) {
        this.score_today = score_today;
    }

    public void setVideo_rate_today(float video_rate_today) {
        this.video_rate_today = video_rate_today;
    }

    public void setVideo_rate_yesterday(float video_rate_yesterday) {
        this.video_rate_yesterday = video_rate_yesterday;
    }

    public void setVoice_rate_today(float voice_rate_today) {
        this.voice_rate_today = voice_rate_today;
    }

    public void setVoice_rate_yesterday(float voice_rate_yesterday) {
        this.voice_rate_yesterday = voice_rate_yesterday;
    }
}
