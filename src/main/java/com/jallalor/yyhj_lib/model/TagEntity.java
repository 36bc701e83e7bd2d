/*
 * Describes one tag with an id, a name, a type, two boolean flags and a map of names, and is
 * Serializable so the whole object can be written with Java serialization. Only getName_list does
 * any work.
 */
package com.jallalor.yyhj_lib.model;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

public class TagEntity implements Serializable {
    private boolean bSelect;
    private int id;
    private String name;

    private boolean bTarget;
    private Map<String, String> name_list;
    private int type;
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isbSelect() {
        return bSelect;
    }

    public void setbSelect(boolean bSelect) {
        this.bSelect = bSelect;
    }

    public boolean isbTarget() {
        return bTarget;
    }

    public void setbTarget(boolean bTarget) {
        this.bTarget = bTarget;
    }

    /**
     * Builds a new case-insensitive TreeMap on each call, so keys "b", "A", "C" come back as A, b,
     * C. Keys that differ only in case merge into one entry that keeps the first key seen and the
     * last value. A null field yields an empty map, and edits to the result never reach the stored
     * field.
     */
    public Map<String, String> getName_list() {
        //将服务器map排序为可读的map
        Map<String, String> tsmap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (name_list != null) {
            tsmap.putAll(name_list);
        }
        return tsmap;
    }

    public void setName_list(Map<String, String> name_list) {
        this.name_list = name_list;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
