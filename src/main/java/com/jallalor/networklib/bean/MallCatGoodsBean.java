package com.jallalor.networklib.bean;

import com.jallalor.yyhj_lib.model.MallBean;

import java.util.List;

/** Answer of the mall goods call: one page of a category's goods (MallNewListFragment). */
public class MallCatGoodsBean {
    private List<MallBean> list;

    public List<MallBean> getList() {
        return list;
    }
}
