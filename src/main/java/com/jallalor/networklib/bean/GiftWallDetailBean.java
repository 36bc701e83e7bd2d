/*
 * Holds the same scalar fields as GiftWallBean, with the identifier named id rather than
 * gift_wall_id and without the two light lists. It stores and returns each value directly, and
 * each one defaults to zero or null.
 */
package com.jallalor.networklib.bean;

public class GiftWallDetailBean {

    private int id;
    private String name;
    /**
     * start_time and end_time are longs stored exactly as given, with no unit or ordering check.
     */
    private long start_time;
    private long end_time;
    private int status;
    private int is_show_time;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public int getStatus() {
        return status;
    }

    public int getIs_show_time() {
        return is_show_time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setIs_show_time(int is_show_time) {
        this.is_show_time = is_show_time;
    }
}
