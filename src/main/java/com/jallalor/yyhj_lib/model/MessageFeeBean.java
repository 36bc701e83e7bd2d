/*
 * Holds chat, voice and video prices as longs, each paired with an original reference price, plus
 * a boolean format_price flag; all values are stored and returned unchanged.
 */
package com.jallalor.yyhj_lib.model;

public class MessageFeeBean {
    /**
     * Current and old values are separate fields with no link enforced here, so chatdiamond, for
     * example, may be set while old_chat_diamond stays 0.
     */
    private long chatdiamond;
    private long voicediamond;
    private long videodiamond;
    private long old_chat_diamond;//原始参考价
    private long old_voice_diamond;//原始参考价
    private long old_video_diamond;//原始参考价
    /**
     * Defaults to false when never set. Its getter is isFormat_price, and nothing in this class
     * reads the flag to change the other values.
     */
    private boolean format_price;

    public long getChatdiamond() {
        return chatdiamond;
    }

    public void setChatdiamond(long chatdiamond) {
        this.chatdiamond = chatdiamond;
    }

    public long getVoicediamond() {
        return voicediamond;
    }

    public void setVoicediamond(long voicediamond) {
        this.voicediamond = voicediamond;
    }

    public long getVideodiamond() {
        return videodiamond;
    }

    public void setVideodiamond(long videodiamond) {
        this.videodiamond = videodiamond;
    }

    public long getOld_chat_diamond() {
        return old_chat_diamond;
    }

    public void setOld_chat_diamond(long old_chat_diamond) {
        this.old_chat_diamond = old_chat_diamond;
    }

    public long getOld_voice_diamond() {
        return old_voice_diamond;
    }

    public void setOld_voice_diamond(long old_voice_diamond) {
        this.old_voice_diamond = old_voice_diamond;
    }

    public long getOld_video_diamond() {
        return old_video_diamond;
    }

    public void setOld_video_diamond(long old_video_diamond) {
        this.old_video_diamond = old_video_diamond;
    }

    public boolean isFormat_price() {
        return format_price;
    }

    public void setFormat_price(boolean format_price) {
        this.format_price = format_price;
    }
}
