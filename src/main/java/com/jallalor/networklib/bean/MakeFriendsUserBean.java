/*
 * Holds a page of MakeFriendsInfo entries, a separate list of recommended entries of the same
 * type, and a more flag. Each entry carries ids, profile strings, cover media, a float score, int
 * state codes and a FeesBean, with setters only for four boolean flags. Entries implement the
 * adapter library's MultiItemEntity, so a multi-type list can read each entry's itemType.
 */
package com.jallalor.networklib.bean;

import com.jallalor.yyhj_lib.model.FeesBean;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

public class MakeFriendsUserBean {
    private List<MakeFriendsInfo> info;
    private List<MakeFriendsInfo> recommends;
    private boolean more;

    public List<MakeFriendsInfo> getInfo() {
        return info;
    }

    public List<MakeFriendsInfo> getRecommends() {
        return recommends;
    }

    public boolean isMore() {
        return more;
    }

    /**
     * getItemType comes from MultiItemEntity; a multi-type adapter uses it to choose each entry's
     * view type.
     */
    public static class MakeFriendsInfo implements MultiItemEntity {
        private int id;
        private String rongyunid;
        /**
         * A field apart from rongyunid, each with its own getter; nothing here reconciles the two.
         */
        private String rongyun_id;
        private String nickname;
        private String avatar;
        private int avatar_status;
        private int avatar_frame_id;
        private String badge_ids;
        private String birthday;
        private String nation;
        private String chat_lang;
        private String cover_img;
        private String cover_video;
        /**
         * A float, unlike the double scores and values in the other beans.
         */
        private float blogger_score;
        /**
         * online through video_switch are ints, not booleans, and are returned as stored.
         */
        private int online;
        private int issleep;
        private int call_status;
        private int audio_switch;
        private int video_switch;
        /**
         * hidden has no setter, unlike the four flags below it.
         */
        private boolean hidden;
        private boolean is_chatted;
        private boolean is_recommend;
        private boolean play_love_gif;
        private boolean must_playing;
        /**
         * No setter or constructor assigns itemType here, so unless the object is filled from
         * outside it keeps Java's default of 0.
         */
        private int itemType;
        private FeesBean fees;

        public int getId() {
            return id;
        }

        public String getRongyunid() {
            return rongyunid;
        }

        public String getRongyun_id() {
            return rongyun_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getAvatar_status() {
            return avatar_status;
        }

        public int getAvatar_frame_id() {
            return avatar_frame_id;
        }

        public String getBadge_ids() {
            return badge_ids;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getNation() {
            return nation;
        }

        public String getChat_lang() {
            return chat_lang;
        }

        public String getCover_img() {
            return cover_img;
        }

        public String getCover_video() {
            return cover_video;
        }

        public float getBlogger_score() {
            return blogger_score;
        }

        public int getOnline() {
            return online;
        }

        public int getIssleep() {
            return issleep;
        }

        public int getCall_status() {
            return call_status;
        }

        public int getAudio_switch() {
            return audio_switch;
        }

        public int getVideo_switch() {
            return video_switch;
        }

        public boolean isHidden() {
            return hidden;
        }

        public boolean isIs_chatted() {
            return is_chatted;
        }

        /**
         * The setters for is_chatted, is_recommend, play_love_gif and must_playing let a shown
         * entry's flags change in place.
         */
        public void setIs_chatted(boolean is_chatted) {
            this.is_chatted = is_chatted;
        }

        public boolean isIs_recommend() {
            return is_recommend;
        }

        public void setIs_recommend(boolean is_recommend) {
            this.is_recommend = is_recommend;
        }

        public boolean isPlay_love_gif() {
            return play_love_gif;
        }

        public void setPlay_love_gif(boolean play_love_gif) {
            this.play_love_gif = play_love_gif;
        }

        public boolean isMust_playing() {
            return must_playing;
        }

        public void setMust_playing(boolean must_playing) {
            this.must_playing = must_playing;
        }

        public int getItemType() {
            return itemType;
        }

        public FeesBean getFees() {
            return fees;
        }
    }
}
