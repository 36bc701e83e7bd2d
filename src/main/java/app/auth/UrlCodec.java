/*
 * Static helpers for query strings. parseQuery splits a query into a sorted name-to-value map,
 * optionally URL-decoding each part. encode and decode wrap the JDK URL encoder and decoder with
 * UTF-8 and turn null into an empty string. percentEncode builds on encode to produce the stricter
 * form used when signing requests.
 */
package app.auth;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.TreeMap;

public final class UrlCodec {

    public static final String CHARSET_NAME = "UTF8";

    /**
     * The TreeMap keeps names sorted and lets a repeated name keep only its last value; a null
     * query gives an empty map.
     */
    public static TreeMap<String, String> parseQuery(String query,
            boolean shouldDecode) {
        TreeMap<String, String> result = new TreeMap<>();
        String[] tokens;
        String[] pair;
        String name;
        String value;

        if (query == null) {
            return result;
        }

        tokens = query.split("&");
        for (String token: tokens) {
            pair = token.split("=");
            // A token with exactly one inner '=' becomes a pair; "=b" gives an empty name mapped
            // to "b".
            if (pair.length == 2) {

                if (shouldDecode) {
                    name = decode(pair[0]);
                    value = decode(pair[1]);
                } else {
                    name = pair[0];
                    value = pair[1];
                }

                result.put(name, value);
            } else {
                // Any other token keeps its first piece as a name with an empty value, so "a=" and
                // "a=b=c" both map "a" to "". An empty token, as from "&&", is skipped.
                if (!TextUtils.isEmpty(pair[0])) {
                    if (shouldDecode) {
                        name = decode(pair[0]);
                        value = "";
                    } else {
                        name = pair[0];
                        value = "";
                    }

                    result.put(name, value);
                }
            }
        }

        return result;
    }

    public static TreeMap<String, String> parseQueryFromUri(URI uri,
            boolean shouldDecode) {
        // getRawQuery keeps percent escapes, so names and values stay encoded unless shouldDecode
        // is true.
        return parseQuery(uri.getRawQuery(), shouldDecode);
    }

    public static String percentEncode(String s) {
        // URL-encodes, then rewrites '*' as %2A, '+' as %20 and %7E as '~'

        if (s == null) {
            return "";
        }

        final StringBuilder sb = new StringBuilder();
        // Traced: "a*b c~" encodes to "a*b+c%7E", which the loop turns into "a%2Ab%20c~".
        final String encodedStr = encode(s);
        final int encodedStrLen = encodedStr.length();
        char c;

        for (int i = 0; i < encodedStrLen; i++) {
            c = encodedStr.charAt(i);
            if (c == '*') {
                sb.append("%2A");
            } else if (c == '+') {
                sb.append("%20");
            } else if (c == '%' && i + 2 < encodedStrLen
                    && encodedStr.charAt(i + 1) == '7'
                    && encodedStr.charAt(i + 2) == 'E') {
                sb.append('~');
                i += 2;
            } else {
                sb.append(c);
            }
        }

        return sb.toString();
    }

    public static String decode(String s) {
        if (s == null) {
            return "";
        } else {
            try {
                return URLDecoder.decode(s, CHARSET_NAME);
            } catch (UnsupportedEncodingException ex) {
                // A failure here is rethrown unchecked, so callers need no try block.
                throw new RuntimeException(ex.getMessage(), ex);
            }
        }
    }

    public static String encode(String s) {
        if (s == null) {
            return "";
        } else {
            try {
                return URLEncoder.encode(s, CHARSET_NAME);
            } catch (UnsupportedEncodingException ex) {
                throw new RuntimeException(ex.getMessage(), ex);
            }
        }
    }
}
