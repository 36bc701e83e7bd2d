/*
 * Pairs an int propid with an int cnt through plain getters and setters; both read 0 until set.
 */
package com.jallalor.yyhj_lib.model;

public class CommentRewardsBean {
    private int cnt;
    private int propid;

    public int getCnt() {
        return cnt;
    }

    public int getPropid() {
        return propid;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public void setPropid(int propid) {
        this.propid = propid;
    }
}
