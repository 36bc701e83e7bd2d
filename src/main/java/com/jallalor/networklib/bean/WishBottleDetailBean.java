/*
 * Describes one wish bottle: its id, owner and picker ids, the owner's name and avatar, a creation
 * time, the content, free and unlock counts, an unlock price, and how many turns the owner and the
 * picker have left. It is read-only and filled by reflection, so a missing count reads as 0.
 */
package com.jallalor.networklib.bean;

import java.util.List;

public class WishBottleDetailBean {
    private int id;
    private int owner_id;
    private String owner_name;
    private String owner_avatar;
    private int picker_id;
    private String create_time;
    private ContentBean content;
    private int free_count;
    private int unlock_count;
    private int unlock_price;
    private int owner_left_count;
    private int picker_left_count;

    public int getId() {
        return id;
    }

    public int getOwner_id() {
        return owner_id;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public String getOwner_avatar() {
        return owner_avatar;
    }

    public int getPicker_id() {
        return picker_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public ContentBean getContent() {
        return content;
    }

    public int getFree_count() {
        return free_count;
    }

    public int getUnlock_count() {
        return unlock_count;
    }

    public int getUnlock_price() {
        return unlock_price;
    }

    public int getOwner_left_count() {
        return owner_left_count;
    }

    public int getPicker_left_count() {
        return picker_left_count;
    }

    /**
     * WishBottleListBean's items reuse this ContentBean, so a field added here shows up in both.
     * Unlike the chat ContentBean, it has no constructor and gets its values only by reflection.
     */
    public static class ContentBean {
        private String text;
        private String audio;
        private List<String> images;

        public String getText() {
            return text;
        }

        public String getAudio() {
            return audio;
        }

        public List<String> getImages() {
            return images;
        }
    }
}
