/*
 * Holds a double hdcoin, two int exchange values and a list of rows. Each row is a static nested
 * ListBean with a name, a code, three doubles (require, current, award) and two ints (status,
 * sort). No value is computed or checked here.
 */
package com.jallalor.networklib.bean;

import java.util.List;

public class BloggerDailyTaskListBean {

    private double hdcoin;
    private int exchange_status;
    private int exchange_amount;
    private List<ListBean> list;

    public int getExchange_amount() {
        return exchange_amount;
    }

    public int getExchange_status() {
        return exchange_status;
    }

    public double getHdcoin() {
        return hdcoin;
    }

    /**
     * Returns the stored list reference, which is null if never set. Entries keep the order they
     * were set in; nothing here orders them by their sort field.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setExchange_amount(int exchange_amount) {
        this.exchange_amount = exchange_amount;
    }

    public void setExchange_status(int exchange_status) {
        this.exchange_status = exchange_status;
    }

    public void setHdcoin(double hdcoin) {
        this.hdcoin = hdcoin;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static, so rows can be created without an outer instance.
     */
    public static class ListBean {

        private String name;
        private String code;
        /**
         * require, current and award are doubles while status and sort are ints. A value that is
         * never set reads as 0.0 or 0.
         */
        private double require;
        private double current;
        private double award;
        private int status;
        private int sort;

        public double getAward() {
            return award;
        }

        public void setAward(double award) {
            this.award = award;
        }

        public String getCode() {
            return code;
        }

        public double getCurrent() {
            return current;
        }

        public String getName() {
            return name;
        }

        public double getRequire() {
            return require;
        }

        public int getSort() {
            return sort;
        }

        public int getStatus() {
            return status;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCurrent(double current) {
            this.current = current;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRequire(double require) {
            this.require = require;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
