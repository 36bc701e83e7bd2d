package com.jallalor.networklib.bean;

/** Answer of the online-blogger count call; callers read only its status */
public class OnlineBloggerCountBean {
}
