/*
 * Carries one page of category-to-prop pairs: the page number, a more flag and a list of nested
 * ListBean entries, each holding a cat_id and a prop_id.
 */
package com.jallalor.networklib.bean;

import java.util.List;

public class CategoryPropBean {

    private int page;
    private boolean more;
    /**
     * list stays null until setList runs, and getList hands back the same List object, so changes
     * made through it show up in this bean.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public int getPage() {
        return page;
    }

    public boolean isMore() {
        return more;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public static class ListBean {

        private int cat_id;
        private int prop_id;

        public int getCat_id() {
            return cat_id;
        }

        public int getProp_id() {
            return prop_id;
        }

        public void setCat_id(int cat_id) {
            this.cat_id = cat_id;
        }

        public void setProp_id(int prop_id) {
            this.prop_id = prop_id;
        }
    }
}
