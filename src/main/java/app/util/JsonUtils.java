/*
 * Wraps Gson to convert between Java objects and JSON text. Every method builds a fresh Gson with
 * the default long policy and with null fields written out, so text from toJson can be read back
 * by fromJson2 and fromJsonArray. convert and convertList reshape one object into another type
 * through an in-memory JSON tree instead of text. The synchronized methods share the class lock,
 * so only one of them runs at a time across threads.
 */
package app.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.LongSerializationPolicy;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {
    /**
     * 序列化
     */
    public static <T> String toJson(List<T> sourceList, Object sourceObj) {
        //序列化成String
        Gson gson = new GsonBuilder().setLongSerializationPolicy(LongSerializationPolicy.DEFAULT)
                .serializeNulls()
                .create();
        //把Gson转化成String字符串
        if (sourceObj == null) {
            // sourceObj takes priority when both are given, and the list is serialized only when
            // sourceObj is null. serializeNulls makes null fields appear as explicit null keys
            // instead of being left out.
            if (sourceList == null) {
                return null;
            } else {
                return gson.toJson(sourceList);
            }
        } else {
            return gson.toJson(sourceObj);
        }
    }

    /*
     *判断是否为合法的json格式字符串
     */
    public static boolean isValidJson(String json) {
        JsonElement je;
        try {
            // JsonParseException covers malformed text, which turns into a false result instead of
            // an exception for the caller.
            je = JsonParser.parseString(json);
        } catch (JsonParseException e) {
            return false;
        }
        // Malformed text yields false; the literal null parses
        // to JsonNull and yields false.
        return je.isJsonArray() || je.isJsonObject() || je.isJsonPrimitive();
    }

    /**
     * 反序列化
     */
    public static synchronized <T> ArrayList<T> fromJsonArray(String result, Class<T> clazz) {
        // A null class returns null before any parsing. result must hold a top-level JSON array,
        // because getAsJsonArray throws when the parsed value is an object or a primitive.
        if (clazz == null) return null;
        Gson gson = new GsonBuilder().setLongSerializationPolicy(LongSerializationPolicy.DEFAULT)
                .serializeNulls()
                .create();
        ArrayList<T> mList = new ArrayList<>();
        com.google.gson.JsonParser parser = new JsonParser();
        JsonArray Jarray = parser.parse(result).getAsJsonArray();

        // Each element is bound to clazz on its own, so every entry keeps the concrete class that
        // a generic List<T> type would lose to erasure.
        for (JsonElement obj : Jarray) {
            T cse = gson.fromJson(obj, clazz);
            mList.add(cse);
        }
        return mList;

    }

    public static synchronized <T> T fromJson2(String result, Class<T> cls) {
        // A null class returns null; otherwise the text is parsed to a tree first and then bound
        // to cls.
        if (cls == null) return null;
        Gson gson = new GsonBuilder().setLongSerializationPolicy(LongSerializationPolicy.DEFAULT)
                .serializeNulls().create();
        JsonElement jsonElement = JsonParser.parseString(result);
        return gson.fromJson(jsonElement, cls);
    }


    /**
     * 对象转换bean实体，该对象是有key-value组成，例如map,jsonObj
     */
    public static synchronized <T> T convert(Object sourceObj, Class<T> cls) {
        if (cls == null) return null;
        Gson gson = new GsonBuilder().setLongSerializationPolicy(LongSerializationPolicy.DEFAULT)
                .serializeNulls().create();
        // The source is first serialized to a JsonElement tree and then bound to cls, so a Map
        // whose keys match field names becomes a bean; keys with no matching field are ignored by
        // Gson.
        JsonElement jsonElement = gson.toJsonTree(sourceObj);
        return gson.fromJson(jsonElement, cls);
    }

    public static synchronized <T> ArrayList<T> convertList(Object sourceObj, Class<T> clazz) {
        if (clazz == null) return null;
        Gson gson = new GsonBuilder().setLongSerializationPolicy(LongSerializationPolicy.DEFAULT)
                .serializeNulls()
                .create();
        ArrayList<T> mList = new ArrayList<>();
        // sourceObj must serialize to a JSON array, such as a List or an array; any other shape
        // makes getAsJsonArray throw.
        JsonArray Jarray = gson.toJsonTree(sourceObj).getAsJsonArray();

        for (JsonElement obj : Jarray) {
            T cse = gson.fromJson(obj, clazz);
            mList.add(cse);
        }
        return mList;

    }

    /**
     * 序列化对象
     */
    public static synchronized String toJsonObject(Object object) {
        // Passes a null list, so a null object yields null instead of the text "null".
        return toJson(null, object);
    }

    /**
     * 序列化list集合
     */
    public static synchronized <T> String listToJson(List<T> list) {
        // Passes a null object so that the list branch is used; a null list yields null.
        return toJson(list, null);
    }
}
