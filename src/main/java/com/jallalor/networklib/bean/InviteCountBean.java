/*
 * Holds an invite count as an int and invite income as a double, read-only.
 */
package com.jallalor.networklib.bean;

public class InviteCountBean {
    private int invite_num;
    private double invite_income;

    public int getInvite_num() {
        return invite_num;
    }

    public double getInvite_income() {
        return invite_income;
    }
}
