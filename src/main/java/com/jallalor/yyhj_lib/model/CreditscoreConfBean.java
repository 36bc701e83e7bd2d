/*
 * Holds a list of CreditscoreConfListBean entries. Each entry has a mark, day and week limits, and
 * its own list of CreditscoreConfInfoBean entries carrying content, a count, a day limit and a
 * mark. The three levels are plain holders linked only by the lists, and nothing checks that an
 * entry's limits agree with those of its info items.
 */
package com.jallalor.yyhj_lib.model;

import java.util.List;

public class CreditscoreConfBean {

    private List<CreditscoreConfListBean> list;

    public List<CreditscoreConfListBean> getList() {
        return list;
    }

    public void setList(List<CreditscoreConfListBean> list) {
        this.list = list;
    }

    public static class CreditscoreConfListBean {

        /**
         * daylimit and mark also appear in CreditscoreConfInfoBean as separate fields, and setting
         * one level never changes the other.
         */
        private int daylimit;
        private String mark;
        private int weeklimit;
        /**
         * info is null until set, as is list at the top level, so iterating either one needs a
         * null check.
         */
        private List<CreditscoreConfInfoBean> info;

        public int getDaylimit() {
            return daylimit;
        }

        public void setDaylimit(int daylimit) {
            this.daylimit = daylimit;
        }

        public String getMark() {
            return mark;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public int getWeeklimit() {
            return weeklimit;
        }

        public void setWeeklimit(int weeklimit) {
            this.weeklimit = weeklimit;
        }

        public List<CreditscoreConfInfoBean> getInfo() {
            return info;
        }

        public void setInfo(List<CreditscoreConfInfoBean> info) {
            this.info = info;
        }

        public static class CreditscoreConfInfoBean {

            private String content;
            /**
             * count is an int that defaults to 0, like both limits, so an unset value reads as
             * zero.
             */
            private int count;
            private int daylimit;
            private String mark;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public int getDaylimit() {
                return daylimit;
            }

            public void setDaylimit(int daylimit) {
                this.daylimit = daylimit;
            }

            public String getMark() {
                return mark;
            }

            public void setMark(String mark) {
                this.mark = mark;
            }
        }
    }
}
