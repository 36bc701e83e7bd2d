/*
 * Mutable holder of two long values and a list of nested item records, with paired getters and
 * setters and no other logic. Nothing is validated or defaulted, so the longs read 0 and the list
 * reads null until a setter runs. Each setter keeps the caller's reference rather than a copy.
 */
package com.jallalor.yyhj_lib.model;

import java.util.List;
import java.util.Map;

public class ZbPropBean {

    private long max_time;

    private long refresh_time;

    /**
     * Null until setList is called; getList hands back this same list, so a change made through
     * either side shows in the other.
     */
    private List<ListBean> list;



    public List<ListBean> getList() {
        return list;
    }

    public long getMax_time() {
        return max_time;
    }

    public long getRefresh_time() {
        return refresh_time;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setMax_time(long max_time) {
        this.max_time = max_time;
    }

    public void setRefresh_time(long refresh_time) {
        this.refresh_time = refresh_time;
    }

    /**
     * Static nested record for one list entry that needs no outer instance; like the outer class
     * it only stores what its setters receive, with int fields at 0 and object fields null until
     * set.
     */
    public static class ListBean {
        private int level;
        private String level_name;
        private String level_color;
        private int id;
        private String name;
        /**
         * String-to-string map stored and returned as given; a lookup of a missing key yields
         * null, since nothing here falls back to name.
         */
        private Map<String, String> name_list;
        private String brief;
        /**
         * Same handling as name_list, kept apart from the single brief string; nothing here keeps
         * the two in step.
         */
        private Map<String, String> brief_list;
        private String icon;
        private int model_id;
        private String model_name;
        private int role;
        private int status;
        private int value;
        /**
         * Boxed integers, so the list may hold null elements as well as being null itself.
         */
        private List<Integer> part_ids;

        public String getBrief() {
            return brief;
        }

        public Map<String, String> getBrief_list() {
            return brief_list;
        }

        public String getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public int getLevel() {
            return level;
        }

        public String getLevel_color() {
            return level_color;
        }

        public String getLevel_name() {
            return level_name;
        }

        public int getModel_id() {
            return model_id;
        }

        public String getModel_name() {
            return model_name;
        }

        public String getName() {
            return name;
        }

        public Map<String, String> getName_list() {
            return name_list;
        }

        public List<Integer> getPart_ids() {
            return part_ids;
        }

        public int getRole() {
            return role;
        }

        public int getStatus() {
            return status;
        }

        public int getValue() {
            return value;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public void setBrief_list(Map<String, String> brief_list) {
            this.brief_list = brief_list;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setLevel_color(String level_color) {
            this.level_color = level_color;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }

        public void setModel_id(int model_id) {
            this.model_id = model_id;
        }

        public void setModel_name(String model_name) {
            this.model_name = model_name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setName_list(Map<String, String> name_list) {
            this.name_list = name_list;
        }

        public void setPart_ids(List<Integer> part_ids) {
            this.part_ids = part_ids;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
