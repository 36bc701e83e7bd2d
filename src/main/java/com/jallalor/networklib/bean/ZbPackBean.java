/*
 * Mutable holder for a list of entries, each with id, part_id, prop_id and user_id, together with
 * page, total and more fields and a list of send_prop_ids. All members are plain accessors, so the
 * class carries no logic of its own.
 */
package com.jallalor.networklib.bean;

import java.util.List;

public class ZbPackBean {

    private List<ListBean> list;
    private boolean more;
    private int page;
    private List<Integer> send_prop_ids;
    private int total;

    public List<ListBean> getList() {
        return list;
    }

    public int getPage() {
        return page;
    }

    public List<Integer> getSend_prop_ids() {
        return send_prop_ids;
    }

    public int getTotal() {
        return total;
    }

    /**
     * The boolean is read through isMore rather than getMore, following JavaBeans naming for
     * boolean properties.
     */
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

    public void setSend_prop_ids(List<Integer> send_prop_ids) {
        this.send_prop_ids = send_prop_ids;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Static nested class with the same four int fields as ZbPartPropDetailBean; each reads 0
     * until its setter runs.
     */
    public static class ListBean {

        private int id;
        private int part_id;
        private int prop_id;
        private int user_id;

        public int getId() {
            return id;
        }

        public int getPart_id() {
            return part_id;
        }

        public int getProp_id() {
            return prop_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPart_id(int part_id) {
            this.part_id = part_id;
        }

        public void setProp_id(int prop_id) {
            this.prop_id = prop_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }
    }
}
