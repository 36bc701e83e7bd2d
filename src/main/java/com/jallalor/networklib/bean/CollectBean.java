/*
 * Wraps one page of the collection list: a page number, a more flag and a list of
 * SquareDynamicBean items, reused from elsewhere rather than a nested type.
 */
package com.jallalor.networklib.bean;

import java.util.List;

/**
 * 文件说明：
 * 收藏列表
 */
public class CollectBean {

    private int page;
    private boolean more;
    private List<SquareDynamicBean> list;

    public List<SquareDynamicBean> getList() {
        return list;
    }

    public int getPage() {
        return page;
    }

    public boolean isMore() {
        return more;
    }

    public void setList(List<SquareDynamicBean> list) {
        this.list = list;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
