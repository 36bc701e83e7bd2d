/*
 * Holds a gift_get_id, an is_pop int and a list of GiftGetBean props, with plain getters and
 * setters.
 */
package com.jallalor.yyhj_lib.model;

import java.util.List;

public class GiveOutGiftpackBean {

    private int gift_get_id;
    private int is_pop;
    /**
     * props is returned by reference and is null until set, so callers must check it before
     * iterating.
     */
    private List<GiftGetBean> props;

    public int getGift_get_id() {
        return gift_get_id;
    }

    public int getIs_pop() {
        return is_pop;
    }

    public List<GiftGetBean> getProps() {
        return props;
    }

    public void setGift_get_id(int gift_get_id) {
        this.gift_get_id = gift_get_id;
    }

    public void setIs_pop(int is_pop) {
        this.is_pop = is_pop;
    }

    public void setProps(List<GiftGetBean> props) {
        this.props = props;
    }
}
