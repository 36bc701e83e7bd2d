/*
 * Describes one label with a display name, a sort key, an id, a map of names and a nested set of
 * three color strings. The class and its nested ColorSetBean are Serializable, so the whole object
 * can be written with Java serialization.
 */
package com.jallalor.networklib.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding or
 * removing fields changes it and breaks reading data saved before the change.
 */
public class DobaLabelBean implements Serializable {

    private ColorSetBean color_set;
    private String name;
    private int sort;
    private int id;

    /**
     * names is a HashMap, so its iteration order is not defined; it is separate from name and
     * nothing keeps the two in step.
     */
    private HashMap<String,String> names;

    public ColorSetBean getColor_set() {
        return color_set;
    }

    public String getName() {
        return name;
    }

    public HashMap<String, String> getNames() {
        return names;
    }

    public int getId() {
        return id;
    }

    public int getSort() {
        return sort;
    }

    public void setColor_set(ColorSetBean color_set) {
        this.color_set = color_set;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNames(HashMap<String, String> names) {
        this.names = names;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public static class ColorSetBean implements Serializable {

        private String select_color;
        private String frame_color;
        private String label_color;

        public String getFrame_color() {
            return frame_color;
        }

        public String getLabel_color() {
            return label_color;
        }

        public String getSelect_color() {
            return select_color;
        }

        public void setFrame_color(String frame_color) {
            this.frame_color = frame_color;
        }

        public void setLabel_color(String label_color) {
            this.label_color = label_color;
        }

        public void setSelect_color(String select_color) {
            this.select_color = select_color;
        }
    }
}
