/*
 * Describes one file: a long id, three name strings and an int size, stored without checks.
 */
package com.jallalor.networklib.bean;

public class FileBean {

    /**
     * The id is a long, while size below is an int.
     */
    private long file_id;
    private String full_name;
    private String local_name;
    private String name;
    /**
     * The size is an int, so the largest value it can hold is 2147483647.
     */
    private int size;

    public long getFile_id() {
        return file_id;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getLocal_name() {
        return local_name;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }

    public void setFile_id(long file_id) {
        this.file_id = file_id;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setLocal_name(String local_name) {
        this.local_name = local_name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
