/*
 * Holds one page of user records decoded from JSON. The outer object carries the page number, a
 * flag for whether more pages follow, and the list of ListBean entries. Each ListBean is a flat
 * user record with two nested objects: FeesBean, which groups three fee pairs, and PhotoBean,
 * whose two photo lists are bound to the JSON keys "0" and "1" through Gson's SerializedName. No
 * accessor checks or converts anything, so callers see what the source held, and unset fields keep
 * Java defaults (0, false or null). Every nested class implements Serializable but the outer page
 * class does not.
 */
package com.jallalor.networklib.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Page wrapper. Nothing initializes the fields, so list stays null when the source has no list
 * key, and page stays 0 and more stays false when their keys are absent.
 */
public class DobaWorldBean {

    /**
     * Page index as sent by the source; no member adds to it or checks it.
     */
    private int page;
    /**
     * Tells whether another page exists. It is false by default, so a missing key reads the same
     * as "no more pages".
     */
    private boolean more;
    /**
     * Entries for this page. The list may be null or empty and needs a check before it is
     * iterated.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public int getPage() {
        return page;
    }

    public boolean isMore() {
        return more;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * One user entry. Most flags here are plain ints rather than booleans, so a caller compares
     * their values directly; isfans is the only boolean among the flags.
     */
    public static class ListBean implements Serializable {

        private int audio_switch;
        private String avatar;
        private int avatar_frame_id;
        private int avatar_status;
        private int badge_id;
        private String badge_ids;
        private String birthday;
        /**
         * The two scores are floats while vipscore is an int, so comparisons between them mix
         * types.
         */
        private float bloggerminscore;
        private float bloggerscore;
        private int bubble_id;
        private int call_status;
        private int certified;
        private String city;
        private String code;
        private int id;
        private int is_privacy;
        private int isblogger;
        private boolean isfans;
        private int issleep;
        private String nickname;
        private String note_name;
        /**
         * offline_time is text while online_time is an int. The two are not converted into each
         * other anywhere here.
         */
        private String offline_time;
        private int online;
        private int online_time;
        /**
         * Null when the entry has no fee object, so getFees().getChat_fee() needs a null check at
         * each level.
         */
        private FeesBean fees;
        /**
         * Null when the entry has no photo object. When it is set, either of its two lists may
         * still be null on its own.
         */
        private PhotoBean photo;
        private String rongyunid;
        private int sex;
        private int video_switch;
        private int vipscore;

        /**
         * These accessors sit above the field they use. Java resolves fields regardless of
         * declaration order, so the placement has no effect.
         */
        public List<DobaLabelBean> getRisk_user_labels() {
            return risk_user_labels;
        }

        public void setRisk_user_labels(List<DobaLabelBean> risk_user_labels) {
            this.risk_user_labels = risk_user_labels;
        }

        /**
         * List of DobaLabelBean entries. DobaLabelBean is declared elsewhere, so whether this list
         * survives Java serialization depends on that class.
         */
        private List<DobaLabelBean> risk_user_labels;

        public int getAudio_switch() {
            return audio_switch;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getAvatar_frame_id() {
            return avatar_frame_id;
        }

        public int getAvatar_status() {
            return avatar_status;
        }

        public int getBadge_id() {
            return badge_id;
        }

        public String getBadge_ids() {
            return badge_ids;
        }

        public String getBirthday() {
            return birthday;
        }

        public float getBloggerminscore() {
            return bloggerminscore;
        }

        public float getBloggerscore() {
            return bloggerscore;
        }

        public int getBubble_id() {
            return bubble_id;
        }

        public int getCall_status() {
            return call_status;
        }

        public int getCertified() {
            return certified;
        }

        public String getCity() {
            return city;
        }

        public String getCode() {
            return code;
        }

        public FeesBean getFees() {
            return fees;
        }

        public int getId() {
            return id;
        }

        public int getIs_privacy() {
            return is_privacy;
        }

        public int getIsblogger() {
            return isblogger;
        }

        public int getIssleep() {
            return issleep;
        }

        public String getNickname() {
            return nickname;
        }

        public String getNote_name() {
            return note_name;
        }

        public String getOffline_time() {
            return offline_time;
        }

        public int getOnline() {
            return online;
        }

        public int getOnline_time() {
            return online_time;
        }

        public PhotoBean getPhoto() {
            return photo;
        }

        public String getRongyunid() {
            return rongyunid;
        }

        public int getSex() {
            return sex;
        }

        public int getVideo_switch() {
            return video_switch;
        }

        public int getVipscore() {
            return vipscore;
        }

        public boolean isIsfans() {
            return isfans;
        }

        public void setAudio_switch(int audio_switch) {
            this.audio_switch = audio_switch;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setAvatar_frame_id(int avatar_frame_id) {
            this.avatar_frame_id = avatar_frame_id;
        }

        public void setAvatar_status(int avatar_status) {
            this.avatar_status = avatar_status;
        }

        public void setBadge_id(int badge_id) {
            this.badge_id = badge_id;
        }

        public void setBadge_ids(String badge_ids) {
            this.badge_ids = badge_ids;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setBloggerminscore(float bloggerminscore) {
            this.bloggerminscore = bloggerminscore;
        }

        public void setBloggerscore(float bloggerscore) {
            this.bloggerscore = bloggerscore;
        }

        public void setBubble_id(int bubble_id) {
            this.bubble_id = bubble_id;
        }

        public void setCall_status(int call_status) {
            this.call_status = call_status;
        }

        public void setCertified(int certified) {
            this.certified = certified;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setFees(FeesBean fees) {
            this.fees = fees;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_privacy(int is_privacy) {
            this.is_privacy = is_privacy;
        }

        public void setIsblogger(int isblogger) {
            this.isblogger = isblogger;
        }

        public void setIsfans(boolean isfans) {
            this.isfans = isfans;
        }

        public void setIssleep(int issleep) {
            this.issleep = issleep;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setNote_name(String note_name) {
            this.note_name = note_name;
        }

        public void setOffline_time(String offline_time) {
            this.offline_time = offline_time;
        }

        public void setOnline(int online) {
            this.online = online;
        }

        public void setOnline_time(int online_time) {
            this.online_time = online_time;
        }

        public void setPhoto(PhotoBean photo) {
            this.photo = photo;
        }

        public void setRongyunid(String rongyunid) {
            this.rongyunid = rongyunid;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setVideo_switch(int video_switch) {
            this.video_switch = video_switch;
        }

        public void setVipscore(int vipscore) {
            this.vipscore = vipscore;
        }

        /**
         * Splits photos into two lists keyed by the JSON property names "0" and "1" rather than by
         * named keys.
         */
        public static class PhotoBean implements Serializable {
            /**
             * The key "0" fills this list. Renaming the Java field does not change the key,
             * because the annotation fixes it.
             */
            @SerializedName("0")
            private List<PhotoItemBean> publicPhotoList;
            /**
             * The key "1" fills this list. The annotation pins the key, so the getter and setter
             * names can differ from the JSON without breaking decoding.
             */
            @SerializedName("1")
            private List<PhotoItemBean> privatePhotohotoList;

            public List<PhotoItemBean> getPrivatePhotohotoList() {
                return privatePhotohotoList;
            }

            public List<PhotoItemBean> getPublicPhotoList() {
                return publicPhotoList;
            }

            public void setPrivatePhotohotoList(List<PhotoItemBean> privatePhotohotoList) {
                this.privatePhotohotoList = privatePhotohotoList;
            }

            public void setPublicPhotoList(List<PhotoItemBean> publicPhotoList) {
                this.publicPhotoList = publicPhotoList;
            }

            /**
             * One photo entry. The id and both status ints are kept as separate fields, and no
             * member combines them.
             */
            public static class PhotoItemBean implements Serializable {

                private int id;
                private String image;
                /**
                 * A second image reference stored beside image. Neither field is derived from the
                 * other.
                 */
                private String image_screenshot;
                private int photo_status;
                private int status;

                public int getId() {
                    return id;
                }

                public String getImage() {
                    return image;
                }

                public String getImage_screenshot() {
                    return image_screenshot;
                }

                public int getPhoto_status() {
                    return photo_status;
                }

                public int getStatus() {
                    return status;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public void setImage_screenshot(String image_screenshot) {
                    this.image_screenshot = image_screenshot;
                }

                public void setPhoto_status(int photo_status) {
                    this.photo_status = photo_status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }
            }
        }

        /**
         * Groups three fee objects. The three classes have the same shape but are distinct types,
         * so one cannot be assigned where another is expected. Each fee object is null when its
         * key is absent.
         */
        public static class FeesBean implements Serializable {

            private ChatFeeBean chat_fee;
            private VideoFeeBean video_fee;
            private VoiceFeeBean voice_fee;

            public ChatFeeBean getChat_fee() {
                return chat_fee;
            }

            public VideoFeeBean getVideo_fee() {
                return video_fee;
            }

            public VoiceFeeBean getVoice_fee() {
                return voice_fee;
            }

            public void setChat_fee(ChatFeeBean chat_fee) {
                this.chat_fee = chat_fee;
            }

            public void setVideo_fee(VideoFeeBean video_fee) {
                this.video_fee = video_fee;
            }

            public void setVoice_fee(VoiceFeeBean voice_fee) {
                this.voice_fee = voice_fee;
            }

            /**
             * Holds an old and a new fee value. No member picks one of them or compares them, so
             * choosing which to show is left to callers.
             */
            public static class ChatFeeBean implements Serializable {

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

            /**
             * Same two-value shape as the chat fee, kept as its own type.
             */
            public static class VideoFeeBean implements Serializable {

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

            /**
             * Same two-value shape again, separate from the chat and video types.
             */
            public static class VoiceFeeBean implements Serializable {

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
    }
}
