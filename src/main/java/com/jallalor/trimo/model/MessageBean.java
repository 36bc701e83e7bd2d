/*
 * Serializable wrapper around a list of message entries. Each entry holds the other party's target
 * id, portrait URL, name, message content, a match count and a send time as a long. The wrapper
 * keeps the exact list passed to its constructor or setter.
 */
package com.jallalor.trimo.model;

import java.io.Serializable;
import java.util.List;

public class MessageBean implements Serializable {

    private List<MessageItemBean> list;

    public MessageBean(List<MessageItemBean> list) {
        this.list = list;
    }

    public List<MessageItemBean> getList() {
        return list;
    }

    public void setList(List<MessageItemBean> list) {
        this.list = list;
    }

    public static class MessageItemBean implements Serializable {

        private String targetId;
        private String portraitUrl;
        private String name;
        private String content;
        private int matchCount;
        private long sentTime;

        /**
         * sentTime comes before matchCount in the argument list, the reverse of the field
         * declarations. An int argument widens to long, so a call that swaps two int values still
         * compiles.
         */
        public MessageItemBean(String targetId, String portraitUrl, String name, String content,
            long sentTime, int matchCount) {
            this.targetId = targetId;
            this.portraitUrl = portraitUrl;
            this.name = name;
            this.content = content;
            this.sentTime = sentTime;
            this.matchCount = matchCount;
        }

        public String getContent() {
            return content;
        }

        public int getMatchCount() {
            return matchCount;
        }

        public String getName() {
            return name;
        }

        public String getPortraitUrl() {
            return portraitUrl;
        }

        public long getSentTime() {
            return sentTime;
        }

        public String getTargetId() {
            return targetId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setMatchCount(int matchCount) {
            this.matchCount = matchCount;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPortraitUrl(String portraitUrl) {
            this.portraitUrl = portraitUrl;
        }

        public void setSentTime(long sentTime) {
            this.sentTime = sentTime;
        }

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }
    }
}
