package com.jallalor.yyhj_lib.util.instagramlogin;

import java.util.Map;

/**
 * Exchanges the authorization code Instagram returned for an access token: url is the token
 * endpoint and params the form fields of that request.
 */
public interface InstagramRequest {
    void requestAccessToken(String url, Map<String, String> params, String code);
}
