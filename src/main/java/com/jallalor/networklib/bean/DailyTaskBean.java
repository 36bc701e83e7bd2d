/*
 * Gathers a daily task screen in one object: total_integral, a SigninBean for sign-in progress,
 * two task lists, a list of login prizes and one VIP box prize. The nested static types hold the
 * sub-records, so each can be built and set on its own without an outer instance. No method reads
 * across fields; counts such as num and done_num are stored as given and nothing checks one
 * against another.
 */
package com.jallalor.networklib.bean;

import com.jallalor.yyhj_lib.model.SignBean;

import java.util.List;

public class DailyTaskBean {

    private int total_integral;
    private SigninBean signin;
    /**
     * daily and dailyext share the TaskBean element type but are separate lists; setting one
     * leaves the other null or unchanged.
     */
    private List<TaskBean> daily;
    private List<TaskBean> dailyext;
    private List<LoginPrizeBean> login_prize;
    private VipBoxPrizeBean vip_box_prize;

    public List<TaskBean> getDaily() {
        return daily;
    }

    public List<TaskBean> getDailyext() {
        return dailyext;
    }

    public List<LoginPrizeBean> getLogin_prize() {
        return login_prize;
    }

    public SigninBean getSignin() {
        return signin;
    }

    public int getTotal_integral() {
        return total_integral;
    }

    public VipBoxPrizeBean getVip_box_prize() {
        return vip_box_prize;
    }

    public void setDaily(List<TaskBean> daily) {
        this.daily = daily;
    }

    public void setDailyext(List<TaskBean> dailyext) {
        this.dailyext = dailyext;
    }

    public void setLogin_prize(List<LoginPrizeBean> login_prize) {
        this.login_prize = login_prize;
    }

    public void setSignin(SigninBean signin) {
        this.signin = signin;
    }

    public void setTotal_integral(int total_integral) {
        this.total_integral = total_integral;
    }

    public void setVip_box_prize(VipBoxPrizeBean vip_box_prize) {
        this.vip_box_prize = vip_box_prize;
    }

    /**
     * SigninBean pairs a sign-in count and a complete flag with the config list of SignBean
     * entries; num and the size of config aren't tied together by any code here.
     */
    public static class SigninBean {

        private int num;
        private String mark;
        private boolean complete;
        private List<SignBean> config;

        public List<SignBean> getConfig() {
            return config;
        }

        public String getMark() {
            return mark;
        }

        public int getNum() {
            return num;
        }

        public boolean isComplete() {
            return complete;
        }

        public void setComplete(boolean complete) {
            this.complete = complete;
        }

        public void setConfig(List<SignBean> config) {
            this.config = config;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }

    /**
     * VipBoxPrizeBean holds a single gift id and count; it has the same two fields as
     * LoginPrizeBean.PrizeBean but is a separate type, so the two are not interchangeable.
     */
    public static class VipBoxPrizeBean {

        private int gift_id;
        private int gift_num;

        public int getGift_id() {
            return gift_id;
        }

        public int getGift_num() {
            return gift_num;
        }

        public void setGift_id(int gift_id) {
            this.gift_id = gift_id;
        }

        public void setGift_num(int gift_num) {
            this.gift_num = gift_num;
        }
    }

    /**
     * LoginPrizeBean describes one login reward step: num and done_num are independent ints,
     * complete is a separate flag not derived from them, and prize lists the gifts for the step.
     */
    public static class LoginPrizeBean {

        private String code;
        private String title;
        private int num;
        private boolean complete;
        private String mark;
        private int done_num;
        /**
         * sort is only stored; no code here orders login_prize by it, so any ordering happens
         * where the list is used.
         */
        private int sort;
        private List<PrizeBean> prize;

        public String getCode() {
            return code;
        }

        public int getDone_num() {
            return done_num;
        }

        public String getMark() {
            return mark;
        }

        public int getNum() {
            return num;
        }

        public List<PrizeBean> getPrize() {
            return prize;
        }

        public int getSort() {
            return sort;
        }

        public String getTitle() {
            return title;
        }

        public boolean isComplete() {
            return complete;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setComplete(boolean complete) {
            this.complete = complete;
        }

        public void setDone_num(int done_num) {
            this.done_num = done_num;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setPrize(List<PrizeBean> prize) {
            this.prize = prize;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public static class PrizeBean {

            private int gift_id;
            private int gift_num;

            public int getGift_id() {
                return gift_id;
            }

            public int getGift_num() {
                return gift_num;
            }

            public void setGift_id(int gift_id) {
                this.gift_id = gift_id;
            }

            public void setGift_num(int gift_num) {
                this.gift_num = gift_num;
            }
        }
    }
}
