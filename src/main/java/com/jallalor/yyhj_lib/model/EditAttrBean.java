/*
 * Carries a single String, rongyunToken, through a getter and setter with no checks.
 */
package com.jallalor.yyhj_lib.model;

public class EditAttrBean {

    private String rongyunToken;

    public String getRongyunToken() {
        return rongyunToken;
    }

    public void setRongyunToken(String rongyunToken) {
        this.rongyunToken = rongyunToken;
    }
}
