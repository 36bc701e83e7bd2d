/*
 * Static console logger: configure or configureBasic set the tag and switches, and each level
 * method passes a type string to print. print records the caller's file, method and line into
 * shared static fields, returns if logging is off, and flattens maps, collections and arrays into
 * comma-joined text. It then writes the text in chunks of maxLength to android.util.Log or
 * System.out/err. print is synchronized because the caller fields are shared between captureCaller
 * and the formatting that follows.
 */
package app.util;

import android.util.Log;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import androidx.annotation.Nullable;

/**
 * @desc : 简单的控制台日志输出工具
 */
public class Logger {
    /**
     * Used as the Log tag and as the prefix for the stdout and stderr lines; may be null.
     */
    public static String tag;
    /**
     * These caller fields are overwritten on every print call, even when logging is disabled.
     */
    public static String callerFile;
    public static String callerMethod;
    public static boolean enabled = false;
    public static int callerLine;
    /**
     * Chunk size, 2000 from the static block; configureBasic leaves it unchanged.
     */
    public static int maxLength;

    public static void debug(Object obj) {
        print("d", obj);
    }

    public static void error(Object obj) {
        print("e", obj);
    }

    public static void printErr(Object obj) {
        print("err", obj);
    }

    public static void info(Object obj) {
        print("i", obj);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void printOut(Object obj) {
        print("out", obj);
    }

    public static void configure(@Nullable String tag, int maxLength, boolean enabled) {
        Logger.tag = tag;
        Logger.enabled = enabled;
        Logger.maxLength = maxLength;
    }

    public static void configureBasic(@Nullable String tag, boolean enabled) {
        Logger.tag = tag;
        Logger.enabled = enabled;
    }

    public static void verbose(Object obj) {
        print("v", obj);
    }

    /**
     * The fixed index 5 counts frames from getStackTrace down through captureCaller, print and a
     * level method such as debug; a different call path reports a different frame.
     */
    public static void captureCaller() {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        callerFile = stackTraceElements[5].getFileName();
        callerMethod = stackTraceElements[5].getMethodName();
        callerLine = stackTraceElements[5].getLineNumber();

    }

    static {
        enabled = false;
        maxLength = 2000;
    }

    public static void warn(Object obj) {
        print("w", obj);
    }

    @Nullable
    public static synchronized void print(String type, Object obj) {
        captureCaller();
        if (!Logger.isEnabled())
            return;
        // Whatever CommonUtils.isEmpty2 treats as empty prints as "null".
        obj = CommonUtils.isEmpty2(obj) ? "null" : obj;

        String message = obj instanceof String ? String.valueOf(obj) : String.valueOf(obj);
        int n = 0;

        // Map entries become "key:value," with ArrayList values converted element by element
        // through JsonUtils and comma-joined; the final comma is cut off.
        if (obj instanceof Map) {
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) obj).entrySet()) {
                builder.append(entry.getKey()).append(":");
                if (entry.getValue() instanceof ArrayList) {
                    ArrayList l = (ArrayList) entry.getValue();
                    StringBuilder listBuilder = new StringBuilder();
                    for (Object o : l) {
                        listBuilder.append(JsonUtils.toJsonObject(o)).append(",");
                    }
                    // Math.max keeps an empty list from passing -1 to subSequence.
                    builder.append(listBuilder.subSequence(0, Math.max(listBuilder.lastIndexOf(","), 0))).append(",");
                } else {
                    builder.append(JsonUtils.toJsonObject(entry.getValue())).append(",");
                }
            }
            message = builder.substring(0, builder.lastIndexOf(","));
        }

        if (obj instanceof java.util.Collection) {
            StringBuilder builder = new StringBuilder();
            for (Object o : ((java.util.Collection<?>) obj)) {
                builder.append(JsonUtils.toJsonObject(o)).append(",");
            }
            message = builder.substring(0, builder.lastIndexOf(","));
        }

        // Array elements use their toString, with primitives boxed by Array.get, rather than JSON.
        if (obj.getClass().isArray()) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < Array.getLength(obj); i++) {
                builder.append(Array.get(obj, i)).append(",");
            }
            message = builder.substring(0, builder.lastIndexOf(","));
        }

        // print the message in chunks of maxLength, at most 100 of them
        int bound = message.length();
        // n is the chunk start and end its exclusive stop: with maxLength 2000, a 4500-character
        // message prints [0,2000), [2000,4000) and [4000,4500); text past 100 chunks is dropped.
        int end = maxLength;
        for (int i = 0; i < 100; i++) {
            String format;
            if (bound > end) {
                format = String.format(Locale.getDefault(), "%s > %s(%d) >> %s", callerFile, callerMethod,
                        callerLine, message.substring(n, end));
            } else {
                format = String.format(Locale.getDefault(), "%s > %s(%d) >> %s", callerFile, callerMethod,
                        callerLine, message.substring(n, bound));
            }
            // "out" and "err" go to the system streams with the tag prefix, and the rest map to
            // Log levels; an unknown type prints nothing.
            switch (type) {
                case "out":
                    System.out.println(String.format("%s >>> %s", tag, format));
                    break;
                case "err":
                    System.err.println(String.format("%s >>> %s", tag, format));
                    break;
                case "w":
                    Log.w(tag, format);
                    break;
                case "e":
                    Log.e(tag, format);
                    break;
                case "v":
                    Log.v(tag, format);
                    break;
                case "d":
                    Log.d(tag, format);
                    break;
                case "i":
                    Log.i(tag, format);
                    break;
                default:
                    break;
            }
            // Stops after the chunk that reaches the end of the message.
            if (bound <= end) {
                break;
            }
            n = end;
            end += maxLength;
        }
    }
}
