/*
 * Response holding an int status and a list of PricesBean options. Each option carries number,
 * price, rate, weeks and a type string, with no computation between them.
 */
package com.jallalor.networklib.bean;

import java.util.List;

public class DyBloggerGetPriceBean {

    /**
     * Status of the response. It is 0 when the key is missing, which the class does not tell apart
     * from a real 0.
     */
    private int status;
    /**
     * Null when absent; callers check it before iterating.
     */
    private List<PricesBean> prices;

    public List<PricesBean> getPrices() {
        return prices;
    }

    public int getStatus() {
        return status;
    }

    public void setPrices(List<PricesBean> prices) {
        this.prices = prices;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * One price option. price and rate are separate ints; nothing here computes one from the other
     * or from weeks.
     */
    public static class PricesBean {

        private int number;
        private int price;
        private int rate;
        private String type;
        private int weeks;

        public int getNumber() {
            return number;
        }

        public int getPrice() {
            return price;
        }

        public int getRate() {
            return rate;
        }

        public String getType() {
            return type;
        }

        public int getWeeks() {
            return weeks;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setWeeks(int weeks) {
            this.weeks = weeks;
        }
    }
}
