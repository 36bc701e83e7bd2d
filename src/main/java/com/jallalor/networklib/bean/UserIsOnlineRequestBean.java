package com.jallalor.networklib.bean;

import java.util.List;

/** Request body of the online-state call */
public class UserIsOnlineRequestBean {
    private List<String> ids;

    public UserIsOnlineRequestBean(List<String> ids) {
        this.ids = ids;
    }

    public List<String> getIds() {
        return ids;
    }
}
