/*
 * Holds a result map from string keys to lists of CurrencyBean, each an id string and a double
 * amount, plus a separate sort list of strings.
 */
package com.jallalor.networklib.bean;

import java.util.List;
import java.util.Map;

public class PriceListBean {
    private Map<String, List<CurrencyBean>> result;
    private List<String> sort;

    public Map<String, List<CurrencyBean>> getResult() {
        return result;
    }

    public List<String> getSort() {
        return sort;
    }

    public static class CurrencyBean {
        private String id;
        private double amount;

        public String getId() {
            return id;
        }

        public double getAmount() {
            return amount;
        }
    }
}
