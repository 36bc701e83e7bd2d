/*
 * Wraps a list of BookBean entries; getList returns the field itself.
 */
package com.jallalor.networklib.bean;

import java.util.List;

public class BookListBean {
    private List<BookBean> list;

    public List<BookBean> getList() {
        return list;
    }
}
