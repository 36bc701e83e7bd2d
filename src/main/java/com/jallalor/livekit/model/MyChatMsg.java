package com.jallalor.livekit.model;

/**
 * A live-room chat row: type 0 text, 1 system tip, 2 gift, 3 activity news, 4-6 room notices
 * (as ChatFragment and TestDataGenerator fill it).
 */
public class MyChatMsg extends BaseChatMsg {
    public int type;
    public int headLight;
    public String content;
    public String systemNews;
    public String activityNews;
    public String sendUserName;
    public String atUserName;
    public String giftName;
    public int giftRes;
    public String giftNum;
}
