/*
 * Mutable data holder for one record: an owner's id, name and avatar, two other ids, a datetime
 * string, two prize integers, and a nested content object with text, audio and an image list.
 * Every member is a plain getter or setter with no checks, so unset ints read 0 and unset
 * references read null.
 */
package com.jallalor.networklib.bean;

import java.util.List;

public class WishBottlePickBean {

    private ContentBean content;
    private String datetime;
    private int id;
    private String owner_avatar;
    private int owner_id;
    private String owner_name;
    private int pick_id;
    private int prize_type;
    private int prize_value;

    public ContentBean getContent() {
        return content;
    }

    public String getDatetime() {
        return datetime;
    }

    public int getId() {
        return id;
    }

    public String getOwner_avatar() {
        return owner_avatar;
    }

    public int getOwner_id() {
        return owner_id;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public int getPick_id() {
        return pick_id;
    }

    public int getPrize_type() {
        return prize_type;
    }

    public int getPrize_value() {
        return prize_value;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOwner_avatar(String owner_avatar) {
        this.owner_avatar = owner_avatar;
    }

    public void setOwner_id(int owner_id) {
        this.owner_id = owner_id;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public void setPick_id(int pick_id) {
        this.pick_id = pick_id;
    }

    public void setPrize_type(int prize_type) {
        this.prize_type = prize_type;
    }

    public void setPrize_value(int prize_value) {
        this.prize_value = prize_value;
    }

    /**
     * ContentBean is a non-static inner class, so each instance belongs to an enclosing
     * WishBottlePickBean; code outside this class needs an outer instance, as in outer.new
     * ContentBean(), to create one.
     */
    public class ContentBean {

        private String audio;
        private List<String> images;
        private String text;

        public String getAudio() {
            return audio;
        }

        public List<String> getImages() {
            return images;
        }

        public String getText() {
            return text;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        /**
         * Stores the caller's list reference itself, so later changes to that list show through
         * getImages.
         */
        public void setImages(List<String> images) {
            this.images = images;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
