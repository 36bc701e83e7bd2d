package com.jallalor.yyhj_lib.jsonencode;

import org.json.JSONObject;

/**
 * Reads a field of a JSON object with a default instead of an exception.
 */
public class JsonFormat {

    /** The field as text; "" when the object or field is missing. */
    public static String getJSONString(JSONObject data, String key) {
        return data == null ? "" : data.optString(key, "");
    }

    /** The field as a number; 0 when the object or field is missing or not a number. */
    public static int getJSONInt(JSONObject data, String key) {
        return data == null ? 0 : data.optInt(key, 0);
    }
}
