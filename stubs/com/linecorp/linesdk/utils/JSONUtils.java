// Stand-in for the LINE SDK's com.linecorp.linesdk.utils.JSONUtils (not served here): puts values
// and lists of message parts into a JSONObject. Written from its users (chat.template).
package com.linecorp.linesdk.utils;

import com.linecorp.linesdk.message.Jsonable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public final class JSONUtils {

    private JSONUtils() {
    }

    /** A null value adds nothing; a message part is written as its JSON. */
    public static void put(JSONObject jsonObject, String key, Object value) throws JSONException {
        if (value == null) {
            return;
        }
        jsonObject.put(key, value instanceof Jsonable ? ((Jsonable) value).toJson() : value);
    }

    /** A null list adds nothing; otherwise each part is written as its JSON, in order. */
    public static void putArray(JSONObject jsonObject, String key, List<? extends Jsonable> values) throws JSONException {
        if (values == null) {
            return;
        }
        JSONArray array = new JSONArray();
        for (Jsonable value : values) {
            array.put(value.toJson());
        }
        jsonObject.put(key, array);
    }
}
