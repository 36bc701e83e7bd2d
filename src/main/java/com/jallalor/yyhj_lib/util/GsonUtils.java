package com.jallalor.yyhj_lib.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON through one shared Gson. The readers give null for an empty or unparsable text.
 */
public class GsonUtils {

    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return getObjectFromGson(json, cls);
    }

    public static <T> T getObjectFromGson(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            L.e("GsonUtils", "getObjectFromGson: " + e.getMessage());
            return null;
        }
    }

    public static <T> List<T> getListFromGson(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            Type type = TypeToken.getParameterized(List.class, cls).getType();
            return gson.fromJson(json, type);
        } catch (Exception e) {
            L.e("GsonUtils", "getListFromGson: " + e.getMessage());
            return null;
        }
    }

    /**
     * Same as getListFromGson, but the list is always a fresh ArrayList the caller may change.
     */
    public static <T> List<T> getListFromGson2(String json, Class<T> cls) {
        List<T> list = getListFromGson(json, cls);
        return list == null ? null : new ArrayList<>(list);
    }

    /**
     * A JSON array of strings; empty (never null) when the text can't be read.
     */
    public static List<String> getStringListFromGson(String json) {
        List<String> list = getListFromGson(json, String.class);
        return list == null ? new ArrayList<>() : list;
    }
}
