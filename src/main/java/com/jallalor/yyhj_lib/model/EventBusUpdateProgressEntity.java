/*
 * Holds one public int, progress, which starts at 0 and is written directly.
 */
package com.jallalor.yyhj_lib.model;

public class EventBusUpdateProgressEntity {

    public EventBusUpdateProgressEntity() {
    }

    /**进度*/
    public int progress;

}
