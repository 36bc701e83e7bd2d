/*
 * Pairs a main list of square entries with a separate recommends list. The constructor and setters
 * store the passed list references directly, so either may be null, and later changes to a
 * caller's list show through here.
 */
package com.jallalor.networklib.bean;

import java.util.List;

public class SquareDynamicVBean {

    private List<SquareDynamicBean> list;
    private List<SquareDynamicBean> recommends;

    public SquareDynamicVBean(List<SquareDynamicBean> list, List<SquareDynamicBean> recommends) {
        this.list = list;
        this.recommends = recommends;
    }

    public List<SquareDynamicBean> getList() {
        return list;
    }

    public void setList(List<SquareDynamicBean> list) {
        this.list = list;
    }

    public List<SquareDynamicBean> getRecommends() {
        return recommends;
    }

    public void setRecommends(List<SquareDynamicBean> recommends) {
        this.recommends = recommends;
    }
}
