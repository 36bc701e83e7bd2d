/*
 * Holds one page of a user list together with per-user call and chat fee details, as plain mutable
 * fields with getters and setters and no logic. The outer object carries the page number, a flag
 * for whether more pages follow and the list of InfoBean entries. Each InfoBean may hold one
 * FeesBean, which holds three separate fee objects for video, voice and chat, each with a new and
 * an old price. Nothing is validated or copied: every getter returns the stored value or
 * reference, so unset numbers read as 0, unset flags as false and unset objects and lists as null.
 */
package com.jallalor.yyhj_lib.model;

import java.util.List;

public class MakeFriendUserBean {

    /**
     * Page number as received or set; it defaults to 0, and nothing here checks it against the
     * size of info.
     */
    private int page;
    /**
     * Defaults to false, so a bean that was never filled reads as having no further pages.
     */
    private boolean more;
    /**
     * Stored and returned by reference, so callers that add to or clear the returned list change
     * this bean; it is null until set.
     */
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public int getPage() {
        return page;
    }

    public boolean isMore() {
        return more;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * One user entry. Int fields such as online, call_status and avatar_status are kept as raw
     * numbers, with no constants or checks here, so callers decide what each value means.
     */
    public static class InfoBean {

        private int id;
        private String nickname;
        private String avatar;
        private int online;
        private int audio_switch;
        private int video_switch;
        private String note_name;
        /**
         * May be null when no fees are set. Reaching a price needs a null check at each of the two
         * nested levels, for example getFees().getVideo_fee().getNew_fee().
         */
        private FeesBean fees;
        private int call_status;
        private int bubble_id;
        private int avatar_frame_id;
        private int avatar_status;
        private float blogger_score;
        /**
         * Boolean field with an is_ prefix, so under the bean rule that boolean getters start with
         * is, its getter reads isIs_discount.
         */
        private boolean is_discount;
        /**
         * An int badge_id and a String badge_ids are both kept; they are set and read
         * independently, and nothing here keeps them consistent.
         */
        private int badge_id;
        private String badge_ids;
        private String rongyun_id;

        public String getRongyun_id() {
            return rongyun_id;
        }

        public void setRongyun_id(String rongyun_id) {
            this.rongyun_id = rongyun_id;
        }

        public float getBlogger_score() {
            return blogger_score;
        }

        public void setBlogger_score(float blogger_score) {
            this.blogger_score = blogger_score;
        }

        public boolean isIs_discount() {
            return is_discount;
        }

        public void setIs_discount(boolean is_discount) {
            this.is_discount = is_discount;
        }

        public int getBadge_id() {
            return badge_id;
        }

        public void setBadge_id(int badge_id) {
            this.badge_id = badge_id;
        }

        public String getBadge_ids() {
            return badge_ids;
        }

        public void setBadge_ids(String badge_ids) {
            this.badge_ids = badge_ids;
        }

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getOnline() {
            return online;
        }

        public int getAudio_switch() {
            return audio_switch;
        }

        public int getVideo_switch() {
            return video_switch;
        }

        public String getNote_name() {
            return note_name;
        }

        public FeesBean getFees() {
            return fees;
        }

        public int getCall_status() {
            return call_status;
        }

        public int getBubble_id() {
            return bubble_id;
        }

        public int getAvatar_frame_id() {
            return avatar_frame_id;
        }

        public int getAvatar_status() {
            return avatar_status;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setOnline(int online) {
            this.online = online;
        }

        public void setAudio_switch(int audio_switch) {
            this.audio_switch = audio_switch;
        }

        public void setVideo_switch(int video_switch) {
            this.video_switch = video_switch;
        }

        public void setNote_name(String note_name) {
            this.note_name = note_name;
        }

        public void setFees(FeesBean fees) {
            this.fees = fees;
        }

        public void setCall_status(int call_status) {
            this.call_status = call_status;
        }

        public void setBubble_id(int bubble_id) {
            this.bubble_id = bubble_id;
        }

        public void setAvatar_frame_id(int avatar_frame_id) {
            this.avatar_frame_id = avatar_frame_id;
        }

        public void setAvatar_status(int avatar_status) {
            this.avatar_status = avatar_status;
        }

        /**
         * Groups three fee objects that are independent of each other, so any one of them may be
         * null while the others are set.
         */
        public static class FeesBean {

            private VideoFeeBean video_fee;
            private VoiceFeeBean voice_fee;
            private ChatFeeBean chat_fee;

            public VideoFeeBean getVideo_fee() {
                return video_fee;
            }

            public VoiceFeeBean getVoice_fee() {
                return voice_fee;
            }

            public ChatFeeBean getChat_fee() {
                return chat_fee;
            }

            public void setVideo_fee(VideoFeeBean video_fee) {
                this.video_fee = video_fee;
            }

            public void setVoice_fee(VoiceFeeBean voice_fee) {
                this.voice_fee = voice_fee;
            }

            public void setChat_fee(ChatFeeBean chat_fee) {
                this.chat_fee = chat_fee;
            }

            /**
             * VideoFeeBean, VoiceFeeBean and ChatFeeBean have identical fields but are distinct
             * types, so one cannot be assigned where another is expected even though the values
             * look alike.
             */
            public static class VideoFeeBean {

                /**
                 * Both prices are ints that default to 0; nothing here requires new_fee to be
                 * lower or higher than old_fee.
                 */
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

            public static class VoiceFeeBean {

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

            public static class ChatFeeBean {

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
