/*
 * Holds one page of posts together with a YardSetBean that describes the collection the posts
 * belong to: blogger id, title, brief, price, post count and subscription flag. Each post is a
 * ListBean that implements MultiItemEntity from the BaseRecyclerViewAdapter library, so a
 * multi-type adapter picks the row layout from getItemType. That value comes from the itemType
 * field, which starts at NORMAL and changes only through setItemType. It is independent of the
 * type field that holds the post's own type value.
 */
package com.jallalor.networklib.bean;

import java.util.List;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Page wrapper. list and yard_set stay null when their keys are absent, and page and more fall
 * back to 0 and false.
 */
public class DobaYardPostBean {

    private int page;
    private boolean more;
    private YardSetBean yard_set;
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public int getPage() {
        return page;
    }

    public YardSetBean getYard_set() {
        return yard_set;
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

    public void setYard_set(YardSetBean yard_set) {
        this.yard_set = yard_set;
    }

    /**
     * Describes the collection as a whole. count and price are plain ints, and nothing here ties
     * count to the size of the post list.
     */
    public static class YardSetBean {

        private int blogger_id;
        private String brief;
        private int count;
        private int price;
        private boolean subscribed;
        private String title;

        public int getBlogger_id() {
            return blogger_id;
        }

        public String getBrief() {
            return brief;
        }

        public int getCount() {
            return count;
        }

        public int getPrice() {
            return price;
        }

        public String getTitle() {
            return title;
        }

        public boolean isSubscribed() {
            return subscribed;
        }

        public void setBlogger_id(int blogger_id) {
            this.blogger_id = blogger_id;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setSubscribed(boolean subscribed) {
            this.subscribed = subscribed;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * One post, also used as an adapter row through MultiItemEntity.
     */
    public static class ListBean implements MultiItemEntity {
        /**
         * Row kinds returned by getItemType. NORMAL is 0, which is the int default, so an instance
         * left untouched already counts as a normal row.
         */
        public static final int NORMAL = 0;
        public static final int BANNER = 1;

        private int blogger_id;
        private String brief;
        private String cover;
        private long create_time;
        private int id;
        private boolean is_liked;
        private int is_top;
        private int likes;
        private boolean play_state;
        private int price;
        private int type;
        private boolean unlock;
        /**
         * List of strings for the post. It is null when absent, so check it before reading items.
         */
        private List<String> list;
        /**
         * Plain boolean that is false until set. No other member reads it.
         */
        private boolean bExpand;

        /**
         * Decides the adapter row kind. getItemType never reads type, so a post's type value does
         * not by itself change its layout. Only setItemType does, for example setItemType(BANNER)
         * makes getItemType return 1.
         */
        private int itemType = NORMAL;

        @Override
        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public int getBlogger_id() {
            return blogger_id;
        }

        public String getBrief() {
            return brief;
        }

        public String getCover() {
            return cover;
        }

        public long getCreate_time() {
            return create_time;
        }

        public int getId() {
            return id;
        }

        public int getIs_top() {
            return is_top;
        }

        public int getLikes() {
            return likes;
        }

        public List<String> getList() {
            return list;
        }

        public int getPrice() {
            return price;
        }

        public int getType() {
            return type;
        }

        public boolean isIs_liked() {
            return is_liked;
        }

        public boolean isPlay_state() {
            return play_state;
        }

        public boolean isUnlock() {
            return unlock;
        }

        public boolean isbExpand() {
            return bExpand;
        }

        public void setBlogger_id(int blogger_id) {
            this.blogger_id = blogger_id;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_liked(boolean is_liked) {
            this.is_liked = is_liked;
        }

        public void setIs_top(int is_top) {
            this.is_top = is_top;
        }

        public void setLikes(int likes) {
            this.likes = likes;
        }

        public void setList(List<String> list) {
            this.list = list;
        }

        public void setPlay_state(boolean play_state) {
            this.play_state = play_state;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUnlock(boolean unlock) {
            this.unlock = unlock;
        }

        public void setbExpand(boolean bExpand) {
            this.bExpand = bExpand;
        }

    }
}
