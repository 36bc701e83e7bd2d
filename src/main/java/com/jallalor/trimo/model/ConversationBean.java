/*
 * Serializable wrapper around a list of conversation entries, each holding a target id, a nickname
 * and a portrait URL as strings. The outer class stores the list reference it is given, so changes
 * made through getList act on the caller's own list, and a null list is stored as is.
 */
package com.jallalor.trimo.model;

import java.io.Serializable;
import java.util.List;

public class ConversationBean implements Serializable {

    private List<ConversationItemBean> list;

    public ConversationBean(List<ConversationItemBean> list) {
        this.list = list;
    }

    public List<ConversationItemBean> getList() {
        return list;
    }

    public void setList(List<ConversationItemBean> list) {
        this.list = list;
    }

    /**
     * Static nested class, so entries can be created without an outer instance. It implements
     * Serializable itself because every element must be serializable for the outer list to
     * serialize.
     */
    public static class ConversationItemBean implements Serializable{

        private String targetId;
        private String nickname;
        private String portraitUrl;

        public ConversationItemBean(String targetId, String nickname, String portraitUrl) {
            this.targetId = targetId;
            this.nickname = nickname;
            this.portraitUrl = portraitUrl;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPortraitUrl() {
            return portraitUrl;
        }

        public String getTargetId() {
            return targetId;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPortraitUrl(String portraitUrl) {
            this.portraitUrl = portraitUrl;
        }

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }
    }
}
