/*
 * Holds one head image URL in a public field set by the constructor.
 */
package com.jallalor.trimo.model;

public class PraiseBean {

    public String headUrl;

    public PraiseBean(String headUrl) {
        this.headUrl = headUrl;
    }
}
