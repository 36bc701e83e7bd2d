/*
 * Holds one profile's id, nick name, nation and country strings, avatar, frame id, birthday, chat
 * language and photo list. Every accessor returns its stored value except getNation, which falls
 * back to country when nation is empty.
 */
package com.jallalor.networklib.bean;

import android.text.TextUtils;

import java.util.List;

public class BloggerFlowBean {

    private int id;
    private String nick_name;
    private String nation;
    private String avatar;
    private String country;
    private int avatar_frame_id;
    private String birthday;
    private String chat_lang;
    private List<String> photos;

    public String getAvatar() {
        return avatar;
    }

    public int getAvatar_frame_id() {
        return avatar_frame_id;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getChat_lang() {
        return chat_lang;
    }

    public String getCountry() {
        return country;
    }

    public int getId() {
        return id;
    }

    // Falls back to the country when no nation is set
    public String getNation() {
        // TextUtils.isEmpty is true for both null and "", so either one triggers the fallback. For
        // example, nation null with country "FR" returns "FR".
        if (TextUtils.isEmpty(nation)) {
            // The fallback is written into the field. Once a non-empty country has been copied
            // here, a later setCountry no longer changes what getNation returns; only setNation
            // does.
            nation = country;
        }
        return nation;
    }

    public String getNick_name() {
        return nick_name;
    }

    /**
     * Returns the stored list reference, possibly null.
     */
    public List<String> getPhotos() {
        return photos;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatar_frame_id(int avatar_frame_id) {
        this.avatar_frame_id = avatar_frame_id;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setChat_lang(String chat_lang) {
        this.chat_lang = chat_lang;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }
}
