/*
 * Holds one page of companions: a page number, a more flag that reads false until set, and a list
 * of UserIsOnlineBean entries that reads null until set.
 */
package com.jallalor.networklib.bean;

import java.util.List;

public class CompanionListBean {

    private int page;
    private boolean more;
    private List<UserIsOnlineBean> list;

    public List<UserIsOnlineBean> getList() {
        return list;
    }

    public int getPage() {
        return page;
    }

    public boolean isMore() {
        return more;
    }

    public void setList(List<UserIsOnlineBean> list) {
        this.list = list;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public void setPage(int page) {
        this.page = page;
    }


}
