/*
 * Holds ranking periods and a more flag; each period carries begin and end time strings, a show
 * flag and its bloggers, each with id, name, avatar and a double score.
 */
package com.jallalor.networklib.bean;

import java.util.List;

public class BloggerRankBean {
    private List<ListBean> list;
    private boolean more;

    public List<ListBean> getList() {
        return list;
    }

    public boolean isMore() {
        return more;
    }

    public static class ListBean {
        private String begin_time;
        private String end_time;
        private boolean show;
        private List<BloggersBean> bloggers;

        public String getBegin_time() {
            return begin_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public boolean isShow() {
            return show;
        }

        /**
         * show is the one field with a setter, so a period's flag can be changed in place after
         * reading.
         */
        public void setShow(boolean show) {
            this.show = show;
        }

        public List<BloggersBean> getBloggers() {
            return bloggers;
        }

        public static class BloggersBean {
            private int id;
            private String name;
            private String avatar;
            private double score;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }

            public double getScore() {
                return score;
            }
        }
    }
}
