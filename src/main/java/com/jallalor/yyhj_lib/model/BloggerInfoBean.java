/*
 * Holds one integer status code and five boolean flags for a blogger, each with a getter and
 * setter, and the boolean getters are is-prefixed. No method combines them, so has_certified and
 * certify_status are kept independently and can disagree.
 */
package com.jallalor.yyhj_lib.model;

public class BloggerInfoBean {

    /**
     * All five flags start false until set.
     */
    private boolean allow_submit;
    /**
     * certify_status is an int, not a boolean, and defaults to 0; the class defines no constants
     * for its values.
     */
    private int certify_status;
    private boolean has_bindins;
    private boolean has_bindphone;
    private boolean has_certified;
    private boolean has_improve_information;

    public int getCertify_status() {
        return certify_status;
    }

    public boolean isAllow_submit() {
        return allow_submit;
    }

    public boolean isHas_bindins() {
        return has_bindins;
    }

    public boolean isHas_bindphone() {
        return has_bindphone;
    }

    public boolean isHas_certified() {
        return has_certified;
    }

    public boolean isHas_improve_information() {
        return has_improve_information;
    }

    public void setAllow_submit(boolean allow_submit) {
        this.allow_submit = allow_submit;
    }

    public void setCertify_status(int certify_status) {
        this.certify_status = certify_status;
    }

    public void setHas_bindins(boolean has_bindins) {
        this.has_bindins = has_bindins;
    }

    public void setHas_bindphone(boolean has_bindphone) {
        this.has_bindphone = has_bindphone;
    }

    public void setHas_certified(boolean has_certified) {
        this.has_certified = has_certified;
    }

    public void setHas_improve_information(boolean has_improve_information) {
        this.has_improve_information = has_improve_information;
    }
}
