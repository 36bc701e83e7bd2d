/*
 * Pairs a title with an int number; both are set once by the constructor, with no setters.
 */
package com.jallalor.networklib.bean;

public class GiftNumberBean {
    private String title;
    private int number;

    public GiftNumberBean(String title, int number) {
        this.title = title;
        this.number = number;
    }

    public String getTitle() {
        return title;
    }

    public int getNumber() {
        return number;
    }
}
