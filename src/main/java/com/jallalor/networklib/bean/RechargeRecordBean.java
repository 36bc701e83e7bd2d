/*
 * Models a list of recharge records, each a flat record of strings, ints and a float amount kept
 * in the nested static class. The outer bean only carries the list: nothing here sorts, filters or
 * checks entries, and the list stays null until setList is called.
 */
package com.jallalor.networklib.bean;

import java.util.List;

public class RechargeRecordBean {
    /**
     * getList returns this same list object, so a caller that modifies it changes this bean's
     * contents.
     */
    private List<RechargeRecordListBean> list;

    public List<RechargeRecordListBean> getList() {
        return list;
    }

    public void setList(List<RechargeRecordListBean> list) {
        this.list = list;
    }

    /**
     * Static, so entries can be built without an outer instance.
     */
    public static class RechargeRecordListBean {

        private String cc_type_name;
        private String goodstag;
        private int id;
        /**
         * Stored as a float, so an amount such as 0.1 is held only approximately; compare with a
         * tolerance rather than exact equality.
         */
        private float money;
        private String props;
        private String sn;
        private int status;
        private String time;
        private int type;

        public String getCc_type_name() {
            return cc_type_name;
        }

        public String getGoodstag() {
            return goodstag;
        }

        public int getId() {
            return id;
        }

        public float getMoney() {
            return money;
        }

        public String getProps() {
            return props;
        }

        public String getSn() {
            return sn;
        }

        public int getStatus() {
            return status;
        }

        public String getTime() {
            return time;
        }

        public int getType() {
            return type;
        }

        public void setCc_type_name(String cc_type_name) {
            this.cc_type_name = cc_type_name;
        }

        public void setGoodstag(String goodstag) {
            this.goodstag = goodstag;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMoney(float money) {
            this.money = money;
        }

        public void setProps(String props) {
            this.props = props;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
