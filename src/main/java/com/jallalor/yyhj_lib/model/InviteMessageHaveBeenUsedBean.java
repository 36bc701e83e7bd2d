package com.jallalor.yyhj_lib.model;

/** An invitation message the user already answered, by its unique id. */
public class InviteMessageHaveBeenUsedBean {
    private String uniqueId;

    public InviteMessageHaveBeenUsedBean() {
    }

    public InviteMessageHaveBeenUsedBean(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getUniqueId() {
        return uniqueId;
    }
}
