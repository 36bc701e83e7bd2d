/*
 * Carries user fields (user_id, nick_name, avatar), a game_id, gift fields (gift_id, gift_name,
 * gift_icon, gift_num) and a marquee_id. Every field is plain data behind a getter and setter,
 * with no checks, no defaults beyond Java's and no derived values.
 */
package com.jallalor.yyhj_lib.model;

public class GamePrizeNoticeBean {

    private String avatar;
    private int game_id;
    private String gift_icon;
    private int gift_id;
    private String gift_name;
    /**
     * gift_num is an int with no range check, so zero or negative values pass through unchanged.
     */
    private int gift_num;
    /**
     * marquee_id is not tied to game_id or gift_id here; each is set independently.
     */
    private int marquee_id;
    private String nick_name;
    private int user_id;

    public String getAvatar() {
        return avatar;
    }

    public int getGame_id() {
        return game_id;
    }

    public String getGift_icon() {
        return gift_icon;
    }

    public int getGift_id() {
        return gift_id;
    }

    public String getGift_name() {
        return gift_name;
    }

    public int getGift_num() {
        return gift_num;
    }

    public int getMarquee_id() {
        return marquee_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public void setGift_icon(String gift_icon) {
        this.gift_icon = gift_icon;
    }

    public void setGift_id(int gift_id) {
        this.gift_id = gift_id;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public void setGift_num(int gift_num) {
        this.gift_num = gift_num;
    }

    public void setMarquee_id(int marquee_id) {
        this.marquee_id = marquee_id;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
