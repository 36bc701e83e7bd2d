package com.jallalor.yyhj_lib.model;

import java.util.List;

/** One VIP function: its code and the value for each VIP level (0 = not available at that level). */
public class UserVipFuncBean {
    private String code;
    private List<Integer> values;

    public String getCode() {
        return code;
    }

    public List<Integer> getValues() {
        return values;
    }
}
