/*
 * Wraps a list of VIPBannerBean. The constructor and setter store the given list reference
 * directly, so the holder and the caller share one list.
 */
package com.jallalor.yyhj_lib.model;

import java.util.List;

public class VIPBannerdataBean {
    private List<VIPBannerBean> vipBannerBeanList;

    public VIPBannerdataBean(List<VIPBannerBean> vipBannerBeanList) {
        this.vipBannerBeanList = vipBannerBeanList;
    }

    public List<VIPBannerBean> getVipBannerBeanList() {
        return vipBannerBeanList;
    }

    public void setVipBannerBeanList(List<VIPBannerBean> vipBannerBeanList) {
        this.vipBannerBeanList = vipBannerBeanList;
    }
}
