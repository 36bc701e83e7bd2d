package com.jallalor.networklib.bean;

/** Answer of the mall goods call; callers read only its status */
public class MallCatGoodsBean {
}
