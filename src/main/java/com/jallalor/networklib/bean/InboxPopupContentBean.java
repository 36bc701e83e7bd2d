/*
 * Models popup content: timing, text and image fields, a jump target, and per-language variants in
 * lang_list. Each variant is a LangBean carrying its own content, cover, image and title. All
 * members are plain fields with accessors, and nothing here chooses between the outer fields and a
 * language variant.
 */
package com.jallalor.networklib.bean;

import java.util.Map;

public class InboxPopupContentBean {

    /**
     * begin_time and end_time are long values; nothing here compares them with the current time.
     */
    private long begin_time;
    private String content;
    private String cover;
    private long end_time;
    private String image;
    /**
     * jump_scene and jump_userid are ints, and scene_params is free text. The class does not
     * interpret any of them.
     */
    private int jump_scene;
    private int jump_userid;
    /**
     * Lookups by a language key return null when that key is absent, and the map itself is null
     * until set. The outer content, cover, image and title remain available either way.
     */
    private Map<String,LangBean> lang_list;
    /**
     * popup_status is a raw int; no values are defined or checked here.
     */
    private int popup_status;
    private String scene_params;
    private String title;
    private String url;

    public long getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(long begin_time) {
        this.begin_time = begin_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getJump_scene() {
        return jump_scene;
    }

    public void setJump_scene(int jump_scene) {
        this.jump_scene = jump_scene;
    }

    public int getJump_userid() {
        return jump_userid;
    }

    public void setJump_userid(int jump_userid) {
        this.jump_userid = jump_userid;
    }

    public Map<String, LangBean> getLang_list() {
        return lang_list;
    }

    public void setLang_list(Map<String, LangBean> lang_list) {
        this.lang_list = lang_list;
    }

    public int getPopup_status() {
        return popup_status;
    }

    public void setPopup_status(int popup_status) {
        this.popup_status = popup_status;
    }

    public String getScene_params() {
        return scene_params;
    }

    public void setScene_params(String scene_params) {
        this.scene_params = scene_params;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing
     * InboxPopupContentBean. In Java code it can only be created through one, for example
     * outer.new LangBean().
     */
    public class LangBean {

        private String content;
        private String cover;
        private String image;
        private String title;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }
}
