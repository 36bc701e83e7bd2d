/*
 * Pairs a noticeLastid value with a userid as two plain ints; both default to 0 and are stored
 * without checks.
 */
package com.jallalor.yyhj_lib.model;

public class NoticeLastIdBean {

    private int noticeLastid;
    private int userid;

    public int getNoticeLastid() {
        return noticeLastid;
    }

    public void setNoticeLastid(int noticeLastid) {
        this.noticeLastid = noticeLastid;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
