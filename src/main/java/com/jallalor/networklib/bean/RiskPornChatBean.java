/*
 * Pairs a risk_user_id with a target_id; both are plain ints that stay zero until set, and no
 * relation between them is checked.
 */
package com.jallalor.networklib.bean;

public class RiskPornChatBean {

    private int risk_user_id;
    private int target_id;

    public int getRisk_user_id() {
        return risk_user_id;
    }

    public int getTarget_id() {
        return target_id;
    }

    public void setRisk_user_id(int risk_user_id) {
        this.risk_user_id = risk_user_id;
    }

    public void setTarget_id(int target_id) {
        this.target_id = target_id;
    }
}
