/*
 * Carries version data: an android section and a country list. The android section holds the
 * current and latest version strings, a renew flag, a package name, a customer URL,
 * custom_rongyunid and a hide_audio int. It is read-only; when android is null, any getter chained
 * onto it throws.
 */
package com.jallalor.networklib.bean;

import java.util.List;

public class VersionInfoBean {
    private AndroidBean android;
    private List<String> country_list;

    public AndroidBean getAndroid() {
        return android;
    }

    public List<String> getCountry_list() {
        return country_list;
    }

    public static class AndroidBean {
        private String version;
        private String latestVersion;
        private boolean isrenew;
        private String app_pkg;
        private String customer_url;
        private String custom_rongyunid;
        private int hide_audio;

        public String getVersion() {
            return version;
        }

        public String getLatestVersion() {
            return latestVersion;
        }

        /**
         * The getter is named isIsrenew because the boolean field itself is called isrenew.
         */
        public boolean isIsrenew() {
            return isrenew;
        }

        public String getApp_pkg() {
            return app_pkg;
        }

        public String getCustomer_url() {
            return customer_url;
        }

        public String getCustom_rongyunid() {
            return custom_rongyunid;
        }

        public int getHide_audio() {
            return hide_audio;
        }
    }
}
