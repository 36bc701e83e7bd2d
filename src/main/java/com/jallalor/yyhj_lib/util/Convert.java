/*
 * Static JSON helpers that all delegate to the single Gson instance in GsonHolder, created with
 * default settings. Each overload forwards to the matching Gson method with the same arguments, so
 * parsing and error behaviour are Gson's own.
 */
package com.jallalor.yyhj_lib.util;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.Type;

public class Convert {
    public static class GsonHolder {
        /**
         * The field is public and not final, so reassigning it changes the configuration for every
         * call in this class. Gson instances can be shared across threads.
         */
        public static Gson gson = new Gson();
        public static Gson getGson() {
            return gson;
        }
    }

    private static Gson create() {
        return GsonHolder.getGson();
    }

    public static <T> T fromJson(String json, Class<T> cls) throws JsonSyntaxException, JsonIOException {
        return create().fromJson( json, cls );
    }

    public static String toJson(Object src) {
        return create().toJson(src);
    }
    /**
     * Type overloads serve generic targets such as a list type built with a TypeToken, whose
     * element type a plain Class cannot carry.
     */
    public static <T> T fromJson(String json, Type type){
        return create().fromJson(json,type);
    }
    public static String toJson(Object src,Type type){
        return create().toJson(src,type);
    }
    public static <T> T fromJson(JsonReader reader,Type type) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(reader, type);
    }
    public static <T> T fromJson(Reader json, Class<T> classOfT) throws JsonSyntaxException, JsonIOException {
        return create().fromJson(json,classOfT);
    }
    public static <T> T fromJson(Reader json, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json,typeOfT);
    }
}
