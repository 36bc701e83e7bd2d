/*
 * Holds one task group for a blogger id: an int count next to a list of ListBean task entries.
 * Each entry carries its reward amount, name and code plus int fields for requirement, ordering,
 * status and type. No method here reads across fields, so count and list are set and read
 * independently.
 */
package com.jallalor.yyhj_lib.model;

import java.util.List;

//智蜜任务列表子数据
public class IntimacyTaskItemBean {

    private int blogger_id;  //智蜜Id
    /**
     * count is not derived from list; nothing keeps it equal to list.size().
     */
    private int count;
    /**
     * Null when never set; getList returns this reference itself, so callers should check for null
     * before iterating.
     */
    private List<ListBean> list;

    public int getBlogger_id() {
        return blogger_id;
    }

    public int getCount() {
        return count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setBlogger_id(int blogger_id) {
        this.blogger_id = blogger_id;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private double award;  //本次任务完成的奖励金额
        private int required;
        /**
         * sort is only stored; this code never orders the list by it.
         */
        private int sort;
        private String code;
        private String name;  //任务名称
        private int status;
        private int type;

        public double getAward() {
            return award;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public int getRequired() {
            return required;
        }

        public int getSort() {
            return sort;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public void setAward(double award) {
            this.award = award;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRequired(int required) {
            this.required = required;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
