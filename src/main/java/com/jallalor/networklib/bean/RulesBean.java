package com.jallalor.networklib.bean;

/** Answer of the rules call; callers read only its status */
public class RulesBean {
}
