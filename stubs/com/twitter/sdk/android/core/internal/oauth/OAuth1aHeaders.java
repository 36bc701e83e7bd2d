// Stand-in for Twitter Kit's OAuth1aHeaders (twitter-core, not served here): builds the OAuth 1.0a
// Authorization header (HMAC-SHA1 signature over the method, URL and parameters, RFC 5849).
package com.twitter.sdk.android.core.internal.oauth;

import android.util.Base64;

import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;

import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OAuth1aHeaders {
    private static final SecureRandom RANDOM = new SecureRandom();

    public String getAuthorizationHeader(TwitterAuthConfig authConfig, TwitterAuthToken authToken,
            String callback, String method, String url, Map<String, String> postParams) {
        TreeMap<String, String> oauth = new TreeMap<>();
        if (callback != null) {
            oauth.put("oauth_callback", callback);
        }
        oauth.put("oauth_consumer_key", authConfig.getConsumerKey());
        oauth.put("oauth_nonce", Long.toHexString(RANDOM.nextLong()) + System.nanoTime());
        oauth.put("oauth_signature_method", "HMAC-SHA1");
        oauth.put("oauth_timestamp", Long.toString(System.currentTimeMillis() / 1000));
        if (authToken != null && authToken.token != null) {
            oauth.put("oauth_token", authToken.token);
        }
        oauth.put("oauth_version", "1.0");

        // Every parameter, percent-encoded, sorted by name, then value.
        TreeMap<String, String> all = new TreeMap<>();
        URI uri = URI.create(url);
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                all.put(encode(decode(kv[0])), encode(kv.length > 1 ? decode(kv[1]) : ""));
            }
        }
        if (postParams != null) {
            for (Map.Entry<String, String> e : postParams.entrySet()) {
                all.put(encode(e.getKey()), encode(e.getValue()));
            }
        }
        for (Map.Entry<String, String> e : oauth.entrySet()) {
            all.put(encode(e.getKey()), encode(e.getValue()));
        }
        StringBuilder params = new StringBuilder();
        for (Map.Entry<String, String> e : all.entrySet()) {
            params.append(params.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        String baseUrl = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
        String base = method.toUpperCase() + "&" + encode(baseUrl) + "&" + encode(params.toString());
        String key = encode(authConfig.getConsumerSecret()) + "&"
                + encode(authToken == null ? null : authToken.secret);
        oauth.put("oauth_signature", sign(key, base));

        StringBuilder header = new StringBuilder("OAuth");
        for (Map.Entry<String, String> e : oauth.entrySet()) {
            header.append(header.length() == 5 ? " " : ", ")
                    .append(encode(e.getKey())).append("=\"").append(encode(e.getValue())).append('"');
        }
        return header.toString();
    }

    private static String sign(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
