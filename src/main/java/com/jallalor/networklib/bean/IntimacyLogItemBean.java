/*
 * Holds a page of intimacy log entries, each a type code, a double value and a create_time string,
 * plus a more flag and an int total.
 */
package com.jallalor.networklib.bean;

import java.util.List;

public class IntimacyLogItemBean {
    private List<ListBean> list;
    private boolean more;
    private int total;

    public List<ListBean> getList() {
        return list;
    }

    public boolean isMore() {
        return more;
    }

    public int getTotal() {
        return total;
    }

    public static class ListBean {
        private int type;
        private double value;
        private String create_time;

        public int getType() {
            return type;
        }

        public double getValue() {
            return value;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
