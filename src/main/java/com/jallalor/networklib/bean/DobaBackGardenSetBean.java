package com.jallalor.networklib.bean;

/** Answer of the back-garden settings calls; callers read only its status */
public class DobaBackGardenSetBean {
}
