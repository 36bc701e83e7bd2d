/*
 * Holds the channel code, dynamic id, extend code and id values as stored fields, with no parsing
 * or checks.
 */
package com.jallalor.yyhj_lib.model;

public class OpenInstallBean {

    private String channelCode;
    private int dynamicId;
    private String extend_code;
    /**
     * id is a String here, unlike the int id fields on beans such as MallBean and PackageBean, so
     * numeric comparisons need an explicit parse.
     */
    private String id;

    public String getChannelCode() {
        return channelCode;
    }

    public int getDynamicId() {
        return dynamicId;
    }

    public String getExtend_code() {
        return extend_code;
    }

    public String getId() {
        return id;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setDynamicId(int dynamicId) {
        this.dynamicId = dynamicId;
    }

    public void setExtend_code(String extend_code) {
        this.extend_code = extend_code;
    }

    public void setId(String id) {
        this.id = id;
    }
}
