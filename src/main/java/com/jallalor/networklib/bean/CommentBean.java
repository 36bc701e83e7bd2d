/*
 * Groups a comment listing: a pick_tag string, a tag map and a list of HomeMineCommentBean
 * entries, all held by reference with plain accessors.
 */
package com.jallalor.networklib.bean;

import java.util.LinkedHashMap;
import java.util.List;

public class CommentBean {

    private String pick_tag;
    /**
     * tags is a LinkedHashMap, so iterating it yields keys in insertion order; getTags and setTags
     * keep that concrete type.
     */
    private LinkedHashMap<String,String> tags;
    private List<HomeMineCommentBean> comment_list;

    public List<HomeMineCommentBean> getComment_list() {
        return comment_list;
    }

    public String getPick_tag() {
        return pick_tag;
    }

    public LinkedHashMap<String, String> getTags() {
        return tags;
    }

    public void setComment_list(List<HomeMineCommentBean> comment_list) {
        this.comment_list = comment_list;
    }

    public void setPick_tag(String pick_tag) {
        this.pick_tag = pick_tag;
    }

    public void setTags(LinkedHashMap<String,String> tags) {
        this.tags = tags;
    }

}
