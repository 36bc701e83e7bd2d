/*
 * Wraps a list of InfoBean results; getList returns the field itself.
 */
package com.jallalor.networklib.bean;

import com.jallalor.yyhj_lib.model.InfoBean;
import java.util.List;

public class SearchBookBean {
    private List<InfoBean> list;

    public List<InfoBean> getList() {
        return list;
    }
}
