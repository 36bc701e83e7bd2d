/*
 * Plain holder for a notification's fields: title, content, cover, memo, remark, message type,
 * status, game id, begin and end times, and gift details. Gift data sits in two list fields, gift
 * and gifts, both of GiftsBean, and in a separate gift_name and gift_num pair. Each field has its
 * own getter and setter, and none is derived from another.
 */
package com.jallalor.trimo.model;

import java.util.List;

public class NotificationContentBean {

    /**
     * Begin and end times are kept as strings; nothing here parses or compares them.
     */
    private String begin_time;
    private String content;
    private String cover;
    private String end_time;
    private int gameid;
    /**
     * gift and gifts are independent lists. Setting one leaves the other untouched, and each stays
     * null until it is set.
     */
    private List<GiftsBean> gift;
    private List<GiftsBean> gifts;
    private String memo;
    private String msg_type;
    private String remark;
    /**
     * status and gameid stay 0 when never set.
     */
    private int status;
    private String title;
    /**
     * Single gift name and count stored alongside the lists, not read from them.
     */
    private String gift_name;
    private int  gift_num;

    public String getGift_name() {
        return gift_name;
    }


    public int getGift_num() {
        return gift_num;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public void setGift_num(int gift_num) {
        this.gift_num = gift_num;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public String getContent() {
        return content;
    }

    public String getCover() {
        return cover;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getGameid() {
        return gameid;
    }

    public List<GiftsBean> getGift() {
        return gift;
    }


    public List<GiftsBean> getGifts() {
        return gifts;
    }

    public String getMemo() {
        return memo;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setGameid(int gameid) {
        this.gameid = gameid;
    }

    public void setGift(List<GiftsBean> gift) {
        this.gift = gift;
    }


    public void setGifts(List<GiftsBean> gifts) {
        this.gifts = gifts;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
