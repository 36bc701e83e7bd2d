/*
 * Wraps a single list of Integer values under resouceArray, which is null until set and is
 * returned by reference rather than as a copy.
 */
package com.jallalor.networklib.bean;

import java.util.List;

public class GetEmoticonsBean {

    private List<Integer> resouceArray;

    public List<Integer> getResouceArray() {
        return resouceArray;
    }

    public void setResouceArray(List<Integer> resouceArray) {
        this.resouceArray = resouceArray;
    }
}
