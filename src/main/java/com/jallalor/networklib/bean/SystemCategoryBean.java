/*
 * Holds one category with an id, a sort number and a name, plus name_list, a string-to-string map
 * stored by reference as given. Nothing here orders categories by sort or picks a name from the
 * map.
 */
package com.jallalor.networklib.bean;

import java.util.Map;

public class SystemCategoryBean {

    private int sort;
    private String name;
    private int id;

    private Map<String, String> name_list;

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Map<String, String> getName_list() {
        return name_list;
    }

    public void setName_list(Map<String, String> name_list) {
        this.name_list = name_list;
    }
}
