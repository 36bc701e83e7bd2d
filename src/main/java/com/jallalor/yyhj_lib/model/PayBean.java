/*
 * Holds a payment response with a charge id, an is_test value and a nested PayData object.
 */
package com.jallalor.yyhj_lib.model;

public class PayBean {

    /**
     * is_test is a String rather than a boolean, so callers must compare its text themselves.
     */
    private String is_test;
    private String charge_id;
    private PayData paydata;


    public String getIs_test() {
        return is_test;
    }

    public void setIs_test(String is_test) {
        this.is_test = is_test;
    }

    public String getCharge_id() {
        return charge_id;
    }

    public void setCharge_id(String charge_id) {
        this.charge_id = charge_id;
    }

    public PayData getPaydata() {
        return paydata;
    }

    public void setPaydata(PayData paydata) {
        this.paydata = paydata;
    }


}
