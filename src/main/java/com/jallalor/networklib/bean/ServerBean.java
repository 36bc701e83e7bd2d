/*
 * Describes one server choice as a name, a path string and a flag, all set in the constructor and
 * changeable later.
 */
package com.jallalor.networklib.bean;

/**
 * --------------------------------------------------------------------------
 * | Class Name:     ServerBean 服务器
 */
public class ServerBean {

    /**
     * Accessors follow boolean naming: isChn() reads the field and setChn() writes it, because the
     * field name already starts with is.
     */
    private boolean isChn;
    private String server_name;
    private String server_path;

    public ServerBean(boolean isChn, String server_name, String server_path) {
        this.isChn = isChn;
        this.server_name = server_name;
        this.server_path = server_path;
    }

    public String getServer_name() {
        return server_name;
    }

    public String getServer_path() {
        return server_path;
    }

    public boolean isChn() {
        return isChn;
    }

    public void setChn(boolean chn) {
        isChn = chn;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public void setServer_path(String server_path) {
        this.server_path = server_path;
    }
}
