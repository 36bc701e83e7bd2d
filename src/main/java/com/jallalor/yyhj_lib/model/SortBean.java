package com.jallalor.yyhj_lib.model;

/** A new place for one item of a user-sorted list. */
public class SortBean {
    private int id;
    private int sort;

    public SortBean() {
    }

    public SortBean(int id, int sort) {
        this.id = id;
        this.sort = sort;
    }

    public int getId() {
        return id;
    }

    public int getSort() {
        return sort;
    }
}
