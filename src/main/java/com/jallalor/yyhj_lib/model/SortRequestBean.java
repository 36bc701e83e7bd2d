package com.jallalor.yyhj_lib.model;

import java.util.List;

/** The body of a sort request: the items with their new places. */
public class SortRequestBean {
    private List<SortBean> list;

    public SortRequestBean() {
    }

    public SortRequestBean(List<SortBean> list) {
        this.list = list;
    }

    public List<SortBean> getList() {
        return list;
    }
}
