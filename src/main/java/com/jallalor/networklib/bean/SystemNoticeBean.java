/*
 * Wraps a list of notice items. Each item carries an id, type, status, sort order, title, belong
 * string and a begin/end time pair, plus a string-to-string map in lang_list. The beans only store
 * these values; no method here filters by time or status or orders by sort.
 */
package com.jallalor.networklib.bean;

import java.util.List;
import java.util.Map;

public class SystemNoticeBean {


    private List<SystemNoticeItemBean> list;

    public List<SystemNoticeItemBean> getList() {
        return list;
    }

    public void setList(List<SystemNoticeItemBean> list) {
        this.list = list;
    }

    public static class SystemNoticeItemBean {
        /**
         * Unlike the other fields, lang_list has package-private access, so other classes in this
         * package can read or replace it directly as well as through its getter and setter.
         */
        Map<String,String> lang_list;
        /**
         * Both times are kept as raw long values; no unit and no ordering between begin_time and
         * end_time is checked.
         */
        private long begin_time;
        private long end_time;
        private int sort;
        private String title;
        private String belong;

        private int type;

        private int status;
        private int id;

        public long getBegin_time() {
            return begin_time;
        }

        public void setBegin_time(long begin_time) {
            this.begin_time = begin_time;
        }

        public long getEnd_time() {
            return end_time;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Map<String, String> getLang_list() {
            return lang_list;
        }

        public void setLang_list(Map<String, String> lang_list) {
            this.lang_list = lang_list;
        }

        public String getBelong() {
            return belong;
        }

        public void setBelong(String belong) {
            this.belong = belong;
        }
    }
}
