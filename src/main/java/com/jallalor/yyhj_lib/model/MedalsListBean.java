/*
 * Groups MedalsBean entries under one category id, name and sort value.
 */
package com.jallalor.yyhj_lib.model;

import java.util.List;

public class MedalsListBean {

    private int cat_id;
    private String cat_name;
    private int cat_sort;
    /**
     * Returned by reference and null until set, so callers must check it before iterating; changes
     * made through the getter alter this bean.
     */
    private List<MedalsBean> list;

    public int getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public int getCat_sort() {
        return cat_sort;
    }

    public List<MedalsBean> getList() {
        return list;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public void setCat_sort(int cat_sort) {
        this.cat_sort = cat_sort;
    }

    public void setList(List<MedalsBean> list) {
        this.list = list;
    }

}
