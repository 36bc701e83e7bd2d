package com.jallalor.yyhj_lib.model;

/** A file attached to a beta-test report: its name and uploaded URL. */
public class InnerTestReportSubmitBean {
    private String name;
    private String url;

    public InnerTestReportSubmitBean() {
    }

    public InnerTestReportSubmitBean(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
