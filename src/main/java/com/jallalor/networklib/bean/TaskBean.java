/*
 * Describes a task: a mark, a title, num and done_num counts, today's status code, a completion
 * flag and a list of prizes. Only done_num and today_task_status have setters, so callers can
 * change progress locally while every other field keeps its loaded value or its default (0, false,
 * null).
 */
package com.jallalor.networklib.bean;

import java.util.List;

public class TaskBean {
    private String mark;
    private String title;
    private int num;
    private int done_num;
    private int today_task_status;
    private boolean complete;
    private List<TaskPrizeBean> prize;

    public String getMark() {
        return mark;
    }

    public String getTitle() {
        return title;
    }

    public int getNum() {
        return num;
    }

    public int getDone_num() {
        return done_num;
    }

    public void setDone_num(int done_num) {
        this.done_num = done_num;
    }

    public int getToday_task_status() {
        return today_task_status;
    }

    public void setToday_task_status(int today_task_status) {
        this.today_task_status = today_task_status;
    }

    public boolean isComplete() {
        return complete;
    }

    public List<TaskPrizeBean> getPrize() {
        return prize;
    }

    /**
     * One prize entry: a gift id paired with how many of that gift, both read-only ints.
     */
    public static class TaskPrizeBean {
        private int gift_id;
        private int gift_num;

        public int getGift_id() {
            return gift_id;
        }

        public int getGift_num() {
            return gift_num;
        }
    }
}
