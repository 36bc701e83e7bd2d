/*
 * Groups three FeeBean values, each pairing a new and an old int fee. No totals or differences are
 * computed, and each getter returns null until its setter is called.
 */
package com.jallalor.yyhj_lib.model;

public class FeesBean {

    private FeeBean chat_fee;
    private FeeBean video_fee;
    private FeeBean voice_fee;

    public FeeBean getChat_fee() {
        return chat_fee;
    }

    public FeeBean getVideo_fee() {
        return video_fee;
    }

    public FeeBean getVoice_fee() {
        return voice_fee;
    }

    public void setChat_fee(FeeBean chat_fee) {
        this.chat_fee = chat_fee;
    }

    public void setVideo_fee(FeeBean video_fee) {
        this.video_fee = video_fee;
    }

    public void setVoice_fee(FeeBean voice_fee) {
        this.voice_fee = voice_fee;
    }

    /**
     * new_fee and old_fee are independent ints. A change shows only by comparing them, for example
     * old 20 and new 30 gives a difference of 10.
     */
    public static class FeeBean {

        private int new_fee;
        private int old_fee;

        public int getNew_fee() {
            return new_fee;
        }

        public int getOld_fee() {
            return old_fee;
        }

        public void setNew_fee(int new_fee) {
            this.new_fee = new_fee;
        }

        public void setOld_fee(int old_fee) {
            this.old_fee = old_fee;
        }
    }
}
