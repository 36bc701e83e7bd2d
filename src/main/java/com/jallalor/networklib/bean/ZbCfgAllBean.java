/*
 * Mutable configuration holder with three lists of nested records (levels, models and parts), each
 * record carrying an id, a name and a name_list map of strings. Models also hold a list of integer
 * part_ids; nothing here links those integers to the PartsBean entries or checks that they match.
 * Apart from the ModelsBean constructor, every member is a plain getter or setter.
 */
package com.jallalor.networklib.bean;

import java.util.List;
import java.util.Map;

public class ZbCfgAllBean {

    private List<LevelsBean> levels;
    private List<ModelsBean> models;
    private List<PartsBean> parts;

    public List<LevelsBean> getLevels() {
        return levels;
    }

    public List<ModelsBean> getModels() {
        return models;
    }

    public List<PartsBean> getParts() {
        return parts;
    }

    /**
     * Setters in this file keep the passed List or Map reference rather than a copy, so the caller
     * and the bean share the same collection.
     */
    public void setLevels(List<LevelsBean> levels) {
        this.levels = levels;
    }

    public void setModels(List<ModelsBean> models) {
        this.models = models;
    }

    public void setParts(List<PartsBean> parts) {
        this.parts = parts;
    }

    /**
     * The nested classes are static, so they can be created without a ZbCfgAllBean instance.
     */
    public static class LevelsBean {

        private String color;
        private int id;
        private int level;
        private String name;
        private Map<String, String> name_list;

        public String getColor() {
            return color;
        }

        public int getId() {
            return id;
        }

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public Map<String, String> getName_list() {
            return name_list;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setName_list(Map<String, String> name_list) {
            this.name_list = name_list;
        }
    }

    public static class ModelsBean {

        private int id;
        private String memo;
        private String name;
        private Map<String, String> name_list;
        private List<Integer> part_ids;

        /**
         * This is the only constructor declared, so ModelsBean has no no-argument constructor and
         * anything creating it must pass all four values. Parameters come in the order id, name,
         * memo, part_ids. Because name and memo are both Strings, swapping them at a call site
         * still compiles. name_list is not a parameter and stays null until setName_list is
         * called.
         */
        public ModelsBean(int id, String name, String memo, List<Integer> part_ids) {
            this.id = id;
            this.memo = memo;
            this.name = name;
            this.part_ids = part_ids;
        }

        public int getId() {
            return id;
        }

        public String getMemo() {
            return memo;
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

        public void setId(int id) {
            this.id = id;
        }

        public void setMemo(String memo) {
            this.memo = memo;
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
    }

    public static class PartsBean {

        private int id;
        private String name;
        private Map<String, String> name_list;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public Map<String, String> getName_list() {
            return name_list;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setName_list(Map<String, String> name_list) {
            this.name_list = name_list;
        }
    }
}
