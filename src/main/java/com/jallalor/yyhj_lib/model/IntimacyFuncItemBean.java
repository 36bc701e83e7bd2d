package com.jallalor.yyhj_lib.model;

import java.util.List;

/** One intimacy function: its code and the value for each intimacy level (0 = locked at that level). */
public class IntimacyFuncItemBean {
    private String code;
    private List<Integer> values;

    public String getCode() {
        return code;
    }

    public List<Integer> getValues() {
        return values;
    }
}
