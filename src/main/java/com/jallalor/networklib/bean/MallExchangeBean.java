/*
 * Holds a props map from string keys to integers, plus to_name and to_ry_id strings, all
 * read-only.
 */
package com.jallalor.networklib.bean;

import java.util.Map;

public class MallExchangeBean {
    private Map<String, Integer> props;
    private String to_name;
    private String to_ry_id;

    public Map<String, Integer> getProps() {
        return props;
    }

    public String getTo_name() {
        return to_name;
    }

    public String getTo_ry_id() {
        return to_ry_id;
    }
}
