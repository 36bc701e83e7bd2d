/*
 * Groups the five parts of a compose makeup as lists. Each getter returns the held list itself,
 * not a copy, so changes made through it change this object.
 */
package com.veltatix.nveffectkit.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 组合妆容的内容(由妆容包的 json 读出). 缺少的部分是空表, 不是 null.
 */
public class EffectContent {
    private List<Beauty> beauty = new ArrayList<>();
    private List<Shape> shape = new ArrayList<>();
    private List<MicroShape> microShape = new ArrayList<>();
    private List<Filter> filter = new ArrayList<>();
    private List<Makeup> makeup = new ArrayList<>();

    public List<Beauty> getBeauty() {
        return beauty;
    }

    public List<Shape> getShape() {
        return shape;
    }

    public List<MicroShape> getMicroShape() {
        return microShape;
    }

    public List<Filter> getFilter() {
        return filter;
    }

    public List<Makeup> getMakeup() {
        return makeup;
    }
}
