/*
 * Wraps one MakeFriendsUserBean.MakeFriendsInfo, read through getInfo.
 */
package com.jallalor.networklib.bean;

public class MakeFriendsMatchBean {
    private MakeFriendsUserBean.MakeFriendsInfo info;

    public MakeFriendsUserBean.MakeFriendsInfo getInfo() {
        return info;
    }
}
