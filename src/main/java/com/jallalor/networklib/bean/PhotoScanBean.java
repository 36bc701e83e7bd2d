/*
 * Pairs an index with a DobaWorldBean.ListBean and implements Serializable, so it can be passed
 * where Java serialization is used; serializing succeeds only if the ListBean object it holds can
 * itself be serialized.
 */
package com.jallalor.networklib.bean;

import java.io.Serializable;

public class PhotoScanBean implements Serializable {

    private int index;
    private DobaWorldBean.ListBean listBean;

    public PhotoScanBean(int index, DobaWorldBean.ListBean listBean) {
        this.index = index;
        this.listBean = listBean;
    }

    public int getIndex() {
        return index;
    }

    public DobaWorldBean.ListBean getListBean() {
        return listBean;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setListBean(DobaWorldBean.ListBean listBean) {
        this.listBean = listBean;
    }
}
