/*
 * Pairs a user id with a blogger user id. The only constructor takes both, so new can't create an
 * instance without them, though the setters can change either later.
 */
package com.jallalor.yyhj_lib.model;

public class ChatFirstBean {
    private int userid;
    private int bloggerUserId;

    public ChatFirstBean(int userid, int bloggerUserId) {
        this.userid = userid;
        this.bloggerUserId = bloggerUserId;
    }

    public int getBloggerUserId() {
        return bloggerUserId;
    }

    public int getUserid() {
        return userid;
    }

    public void setBloggerUserId(int bloggerUserId) {
        this.bloggerUserId = bloggerUserId;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
