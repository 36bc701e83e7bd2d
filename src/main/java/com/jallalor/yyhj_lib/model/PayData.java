package com.jallalor.yyhj_lib.model;

/** The payment channel's own order data, passed through as sent. */
public class PayData {
}
