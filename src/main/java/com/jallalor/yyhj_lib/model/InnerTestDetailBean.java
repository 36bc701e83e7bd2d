/*
 * Pairs an int apply_status with a nested task that holds only a content string; both are plain
 * settable fields with no checks, and task stays null until it is set.
 */
package com.jallalor.yyhj_lib.model;

public class InnerTestDetailBean {

    private InnerTestTaskBean task;
    private int apply_status;

    public int getApply_status() {
        return apply_status;
    }

    public InnerTestTaskBean getTask() {
        return task;
    }

    public void setApply_status(int apply_status) {
        this.apply_status = apply_status;
    }

    public void setTask(InnerTestTaskBean task) {
        this.task = task;
    }

    public static class InnerTestTaskBean {

        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
