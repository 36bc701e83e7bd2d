/*
 * Holds a page of wish-bottle chat messages and a more flag. Each message has a sender id, a
 * creation time and content made of text, audio and an image list. Messages can be built in code
 * through their constructor as well as loaded. They implement MultiItemEntity, so a multi-type
 * adapter can ask each one for its item type.
 */
package com.jallalor.networklib.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class WishBottleChatListBean {
    private List<WishBottleChatBeanBean> list;
    private boolean more;

    public List<WishBottleChatBeanBean> getList() {
        return list;
    }

    public boolean isMore() {
        return more;
    }

    public static class WishBottleChatBeanBean implements MultiItemEntity {
        private String from_uid;
        private String create_time;
        private ContentBean content;
        private int itemType;

        public WishBottleChatBeanBean(String from_uid, String create_time, ContentBean content) {
            this.from_uid = from_uid;
            this.create_time = create_time;
            this.content = content;
        }

        public String getFrom_uid() {
            return from_uid;
        }

        public String getCreate_time() {
            return create_time;
        }

        public ContentBean getContent() {
            return content;
        }

        @Override
        public int getItemType() {
            // itemType is not set by the constructor or by any setter, so a message built in code
            // reports 0. Any other value can come only from reflection-based filling.
            return itemType;
        }

        public static class ContentBean {
            private String text;
            private String audio;
            private List<String> images;

            /**
             * Stores the given values as they are, null or empty ones included, so a message can
             * carry any mix of text, audio and images.
             */
            public ContentBean(String text, String audio, List<String> images) {
                this.text = text;
                this.audio = audio;
                this.images = images;
            }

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
}
