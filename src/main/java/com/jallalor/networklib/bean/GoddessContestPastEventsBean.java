/*
 * Models a page of past contests: a total count and a list of entries, each with its times, id,
 * name, a String-to-String name map and a list of winners. All members are plain fields with
 * accessors, and nothing here keeps total in step with the list.
 */
package com.jallalor.networklib.bean;

import com.jallalor.yyhj_lib.model.GoddessContestWinnersBean;

import java.util.List;
import java.util.Map;

public class GoddessContestPastEventsBean {

    /**
     * Stored apart from list. total may be 35 while list holds 10 entries, so use list.size() to
     * iterate and total only for the overall count.
     */
    private int total;
    private List<GoddessContestPastEventsListBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<GoddessContestPastEventsListBean> getList() {
        return list;
    }

    public void setList(List<GoddessContestPastEventsListBean> list) {
        this.list = list;
    }

    public static class GoddessContestPastEventsListBean {

        private String begin_time;
        private String end_time;
        private int id;
        private String name;
        private Map<String,String> name_list;
        /**
         * Uses a winners type from another package; it stays null until setWinners is called, so
         * check it before iterating.
         */
        private List<GoddessContestWinnersBean> winners;

        public String getBegin_time() {
            return begin_time;
        }

        public void setBegin_time(String begin_time) {
            this.begin_time = begin_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Map<String, String> getName_list() {
            return name_list;
        }

        public void setName_list(Map<String, String> name_list) {
            this.name_list = name_list;
        }

        public List<GoddessContestWinnersBean> getWinners() {
            return winners;
        }

        public void setWinners(List<GoddessContestWinnersBean> winners) {
            this.winners = winners;
        }
    }

}
