/*
 * Holds a list of integer ids together with one user id through plain getters and setters; ids
 * stays null until set.
 */
package com.jallalor.yyhj_lib.model;

import java.util.List;

public class AppointmentBean {
    private List<Integer> ids;
    private int userid;

    public List<Integer> getIds() {
        return ids;
    }

    public int getUserid() {
        return userid;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
