package com.jallalor.networklib.bean;

/** Answer of the server-time call; callers read only its status */
public class TimeStampBean {
}
