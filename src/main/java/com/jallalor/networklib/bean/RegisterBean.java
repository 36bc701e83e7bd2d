/*
 * Wraps a single gift-pack object from another module; it stays null until setGift_pop is called.
 */
package com.jallalor.networklib.bean;

import com.jallalor.yyhj_lib.model.GiveOutGiftpackBean;

public class RegisterBean {
    private GiveOutGiftpackBean gift_pop;

    public GiveOutGiftpackBean getGift_pop() {
        return gift_pop;
    }

    public void setGift_pop(GiveOutGiftpackBean gift_pop) {
        this.gift_pop = gift_pop;
    }
}
