/*
 * Pairs an environment name with its base URL string. Both start null and can be set only through
 * the setters, since the class has no constructor that takes them.
 */
package com.jallalor.trimo.model;

public class TestEnvironmentSelectionData {

    private String base_url;
    private String environment_name;


    public String getBase_url() {
        return base_url;
    }

    public String getEnvironment_name() {
        return environment_name;
    }

    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }

    public void setEnvironment_name(String environment_name) {
        this.environment_name = environment_name;
    }
}
