/*
 * Holds two lists, ListBean records and TypeBean entries, each set and read as a whole through
 * plain accessors with no checks. Both lists are null until set, and each getter returns the very
 * list stored, so edits made through it change this bean.
 */
package com.jallalor.networklib.bean;

import java.util.List;

public class GetDiamondConsumeRecordBean {

    private List<ListBean> list;

    private List<TypeBean> type;

    public List<ListBean> getList() {
        return list;
    }

    public List<TypeBean> getType() {
        return type;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setType(List<TypeBean> type) {
        this.type = type;
    }

    /**
     * Each record carries an int type next to id and prop, while TypeBean entries pair an int id
     * with a name; nothing in this class joins a record's type to a TypeBean.
     */
    public static class ListBean {

        private String create_time_format;
        private int id;
        private int prop;
        private int type;

        public String getCreate_time_format() {
            return create_time_format;
        }

        public int getId() {
            return id;
        }

        public int getProp() {
            return prop;
        }

        public int getType() {
            return type;
        }

        public void setCreate_time_format(String create_time_format) {
            this.create_time_format = create_time_format;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setProp(int prop) {
            this.prop = prop;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    public static class TypeBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
