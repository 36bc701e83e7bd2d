/*
 * Holds an access token string and a list of media entries, each with id, media type and media url
 * strings; nothing is settable.
 */
package com.jallalor.networklib.bean;

import java.util.List;

public class InstagramOauthBean {
    private String access_token;
    private List<InstagramOauthMediaBean> data;

    public String getAccess_token() {
        return access_token;
    }

    public List<InstagramOauthMediaBean> getData() {
        return data;
    }

    /**
     * Media fields stay strings; media_type is not turned into any type here.
     */
    public static class InstagramOauthMediaBean {
        private String id;
        private String media_type;
        private String media_url;

        public String getId() {
            return id;
        }

        public String getMedia_type() {
            return media_type;
        }

        public String getMedia_url() {
            return media_url;
        }
    }
}
