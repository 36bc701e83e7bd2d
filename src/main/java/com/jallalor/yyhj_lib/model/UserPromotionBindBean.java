package com.jallalor.yyhj_lib.model;

/** The answer to binding an invitation code: the gift pack that may pop up. */
public class UserPromotionBindBean {
    private GiveOutGiftpackBean gift_pop;

    public GiveOutGiftpackBean getGift_pop() {
        return gift_pop;
    }
}
