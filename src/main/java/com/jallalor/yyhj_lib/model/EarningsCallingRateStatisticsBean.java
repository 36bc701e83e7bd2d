/*
 * Holds two sets of call outcome counts, one under video and one under voice, each a
 * VideoVoiceBean, together with two string-valued counters and an int type. Every member is a
 * plain field read and written through its getter and setter, with no validation and no derived
 * values.
 */
package com.jallalor.yyhj_lib.model;

public class EarningsCallingRateStatisticsBean {

    private VideoVoiceBean video;
    private VideoVoiceBean voice;
    /**
     * videoTimes and voiceTimes are Strings, not ints, so a caller doing arithmetic must parse
     * them and handle null or non-numeric text itself.
     */
    private String videoTimes;
    private String voiceTimes;
    private int type;

    public int getType() {
        return type;
    }

    public VideoVoiceBean getVideo() {
        return video;
    }

    public String getVideoTimes() {
        return videoTimes;
    }

    public VideoVoiceBean getVoice() {
        return voice;
    }

    public String getVoiceTimes() {
        return voiceTimes;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideo(VideoVoiceBean video) {
        this.video = video;
    }

    public void setVideoTimes(String videoTimes) {
        this.videoTimes = videoTimes;
    }

    public void setVoice(VideoVoiceBean voice) {
        this.voice = voice;
    }

    public void setVoiceTimes(String voiceTimes) {
        this.voiceTimes = voiceTimes;
    }

    /**
     * Five int counters for one call kind. Nothing ties total to the other four, so total is not
     * computed as accept + no_response + reject + user_cancel and need not equal that sum.
     */
    public static class VideoVoiceBean {

        private int accept;
        private int no_response;
        private int reject;
        private int total;
        private int user_cancel;

        public int getAccept() {
            return accept;
        }

        public int getNo_response() {
            return no_response;
        }

        public int getReject() {
            return reject;
        }

        public int getTotal() {
            return total;
        }

        public int getUser_cancel() {
            return user_cancel;
        }

        public void setAccept(int accept) {
            this.accept = accept;
        }

        public void setNo_response(int no_response) {
            this.no_response = no_response;
        }

        public void setReject(int reject) {
            this.reject = reject;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setUser_cancel(int user_cancel) {
            this.user_cancel = user_cancel;
        }
    }
}
