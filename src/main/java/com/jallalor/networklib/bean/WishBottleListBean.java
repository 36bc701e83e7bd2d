/*
 * A page of wish-bottle items plus a more flag. Each item has an id, the owner's name and avatar,
 * a datetime string, an unread count and content of the WishBottleDetailBean.ContentBean type.
 */
package com.jallalor.networklib.bean;

import java.util.List;

public class WishBottleListBean {
    private List<WishBottleItemBean> list;
    private boolean more;

    public List<WishBottleItemBean> getList() {
        return list;
    }

    public boolean isMore() {
        return more;
    }

    public static class WishBottleItemBean {
        private int id;
        private String owner_name;
        private String owner_avatar;
        private String datetime;
        private int unread_count;
        private WishBottleDetailBean.ContentBean content;

        public int getId() {
            return id;
        }

        public String getOwner_name() {
            return owner_name;
        }

        public String getOwner_avatar() {
            return owner_avatar;
        }

        public String getDatetime() {
            return datetime;
        }

        public int getUnread_count() {
            return unread_count;
        }

        /**
         * The only setter in this file. Callers can change unread_count after loading, for example
         * set it to 0, without loading the page again.
         */
        public void setUnread_count(int unread_count) {
            this.unread_count = unread_count;
        }

        public WishBottleDetailBean.ContentBean getContent() {
            return content;
        }
    }
}
