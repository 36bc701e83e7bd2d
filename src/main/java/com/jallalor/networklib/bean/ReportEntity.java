/*
 * Models a report option as an id and a name, plus an optional list of child options of the same
 * type, which forms a tree of any depth.
 */
package com.jallalor.networklib.bean;

import java.util.List;

/**
 * --------------------------------------------------------------------------
 * | Class Name:     ReportEntity 举报信息类
 */
public class ReportEntity {
    private int id;
    private String name;
    /**
     * Null or empty for a leaf option; children are ReportEntity too, so code that walks the tree
     * recurses on this list.
     */
    private List<ReportEntity> list;
    /**
     * The two flags are independent, and the b prefix carries into the accessor names isbSelect
     * and setbSelect.
     */
    private boolean bSelect;
    private boolean bCanBePost;

    public int getId() {
        return id;
    }

    public List<ReportEntity> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public boolean isbCanBePost() {
        return bCanBePost;
    }

    public boolean isbSelect() {
        return bSelect;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setList(List<ReportEntity> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setbCanBePost(boolean bCanBePost) {
        this.bCanBePost = bCanBePost;
    }

    public void setbSelect(boolean bSelect) {
        this.bSelect = bSelect;
    }
}
