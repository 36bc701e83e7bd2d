/*
 * Holds one player record: its id, a user id, nickname and avatar string, the game and gift ids it
 * refers to, and a create_at value. It is a plain holder, so each setter stores its argument
 * unchanged.
 */
package com.jallalor.networklib.bean;

public class PlayerBean {

    private String avatar;
    /**
     * create_at is kept as a long with no unit conversion in this class.
     */
    private long create_at;
    private int game_id;
    private int gift_id;
    private int id;
    private String nickname;
    private int user_id;

    public String getAvatar() {
        return avatar;
    }

    public long getCreate_at() {
        return create_at;
    }

    public int getGame_id() {
        return game_id;
    }

    public int getGift_id() {
        return gift_id;
    }

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public void setGift_id(int gift_id) {
        this.gift_id = gift_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
