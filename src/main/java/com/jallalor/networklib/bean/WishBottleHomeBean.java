/*
 * Holds the prices and free counts for creating and picking a bottle, plus a prize_rate list of
 * name and value pairs. Both name and value are strings, so callers must parse value if they need
 * a number.
 */
package com.jallalor.networklib.bean;

import java.util.List;

public class WishBottleHomeBean {
    private int create_price;
    private int pick_price;
    private int free_create_count;
    private int free_pick_count;
    private List<PrizeRateBean> prize_rate;

    public int getCreate_price() {
        return create_price;
    }

    public int getPick_price() {
        return pick_price;
    }

    public int getFree_create_count() {
        return free_create_count;
    }

    public int getFree_pick_count() {
        return free_pick_count;
    }

    public List<PrizeRateBean> getPrize_rate() {
        return prize_rate;
    }

    public static class PrizeRateBean {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
