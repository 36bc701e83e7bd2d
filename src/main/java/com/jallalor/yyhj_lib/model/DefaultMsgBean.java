package com.jallalor.yyhj_lib.model;

import java.util.List;

/** Ready-made messages (greetings, quick replies) a user can send. */
public class DefaultMsgBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String content;
        /** order in the list */
        private int sort;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public int getSort() {
            return sort;
        }
    }
}
