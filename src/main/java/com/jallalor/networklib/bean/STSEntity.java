/*
 * Holds accessKeyId, accessKeySecret and securityToken strings, read-only, with no constructor or
 * setters.
 */
package com.jallalor.networklib.bean;

public class STSEntity {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
