/*
 * Wraps a list of MonthCardBean entries with an int is_popup value; the list is returned by
 * reference and is null until set.
 */
package com.jallalor.yyhj_lib.model;

import java.util.List;

public class MonthCardV2Bean {

    private int is_popup;
    private List<MonthCardBean> list;

    public int getIs_popup() {
        return is_popup;
    }

    public void setIs_popup(int is_popup) {
        this.is_popup = is_popup;
    }

    public List<MonthCardBean> getList() {
        return list;
    }

    public void setList(List<MonthCardBean> list) {
        this.list = list;
    }
}
