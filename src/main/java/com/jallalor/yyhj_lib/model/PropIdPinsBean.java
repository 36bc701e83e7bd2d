/*
 * Two read-only pin flags, one per colour. Both default to false, and nothing in this class sets
 * them.
 */
package com.jallalor.yyhj_lib.model;

/** Which pin props a user wears. */
public class PropIdPinsBean {
    private boolean gold_pin_prop_id;
    private boolean green_pin_prop_id;

    public boolean isGold_pin_prop_id() {
        return gold_pin_prop_id;
    }

    public boolean isGreen_pin_prop_id() {
        return green_pin_prop_id;
    }
}
