/*
 * Carries four string values (customer, payment intent, ephemeral key and publishable key) as a
 * getter/setter bean with no checks. Every field stays null until set, and nothing here ties the
 * four together or validates their format.
 */
package com.jallalor.networklib.bean;

public class StripeInfoBean {

    private String customer;
    private String paymentIntent;
    private String ephemeralKey;
    private String publishableKey;

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getPaymentIntent() {
        return paymentIntent;
    }

    public void setPaymentIntent(String paymentIntent) {
        this.paymentIntent = paymentIntent;
    }

    public String getEphemeralKey() {
        return ephemeralKey;
    }

    public void setEphemeralKey(String ephemeralKey) {
        this.ephemeralKey = ephemeralKey;
    }

    public String getPublishableKey() {
        return publishableKey;
    }

    public void setPublishableKey(String publishableKey) {
        this.publishableKey = publishableKey;
    }
}
