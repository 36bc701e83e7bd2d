/*
 * Stand-in for the app's backend, which can't be had here: reads the paths and answer types of the
 * app's Retrofit interface (com.jallalor.networklib.http.Api) from its annotations, and builds the
 * `data` of an answer in the declared type: every field of the bean present (strings "", numbers 0,
 * lists [], nested beans filled the same way unless given as null; not the app's own node trees), filled from the stand-in's
 * stores by field name.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Shapes {
    static final String API = "com.jallalor.networklib.http.Api";
    private static final List<String> LIST_FIELDS = List.of("list", "data", "info", "lists", "rows", "items", "records");

    /**
     * "GET /user/follow" and "/user/follow" (any method) to the declared type of `data`, by how the
     * declaration sends its parameters (json, form, multipart, none): one path may be declared twice.
     */
    private final Map<String, Map<String, Type>> types = new HashMap<>();
    /** Parameter names the annotations declare (@Field, @Query, @Part), by path. */
    final Map<String, List<String>> params = new HashMap<>();
    private final Deque<Class<?>> building = new ArrayDeque<>();

    Shapes() {
        Class<?> api;
        try {
            api = Class.forName(API, false, Shapes.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            return; // not in the build: only the raw paths are answered
        }
        for (Method method : api.getMethods()) {
            String verb = null;
            String path = null;
            for (Annotation annotation : method.getAnnotations()) {
                String name = annotation.annotationType().getName();
                if (name.startsWith("retrofit2.http.") && isVerb(annotation.annotationType().getSimpleName())) {
                    verb = annotation.annotationType().getSimpleName();
                    path = (String) invoke(annotation, "value");
                }
            }
            if (verb == null) {
                continue;
            }
            Type data = Object.class;
            if (method.getGenericReturnType() instanceof ParameterizedType observable
                    && observable.getActualTypeArguments()[0] instanceof ParameterizedType envelope) {
                data = envelope.getActualTypeArguments()[0];
            }
            String kind = "none";
            List<String> names = params.computeIfAbsent(path, k -> new java.util.ArrayList<>());
            for (Annotation[] annotations : method.getParameterAnnotations()) {
                for (Annotation annotation : annotations) {
                    String parameter = annotation.annotationType().getSimpleName();
                    kind = parameter.equals("Body") ? "json" : parameter.startsWith("Field") ? "form"
                            : parameter.startsWith("Part") ? "multipart" : kind;
                    Object name = invoke(annotation, "value");
                    if (name instanceof String text && !text.isEmpty() && !names.contains(text)) {
                        names.add(text);
                    }
                }
            }
            put(verb + " " + path, kind, data);
            put(path, kind, data);
        }
    }

    private static boolean isVerb(String name) {
        return name.equals("GET") || name.equals("POST") || name.equals("PUT") || name.equals("DELETE") || name.equals("PATCH");
    }

    private static Object invoke(Annotation annotation, String member) {
        try {
            return annotation.annotationType().getMethod(member).invoke(annotation);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private void put(String key, String kind, Type data) {
        Map<String, Type> kinds = types.computeIfAbsent(key, k -> new HashMap<>());
        Type old = kinds.put(kind, data);
        if (old != null && !old.equals(data)) {
            kinds.put(kind, Void.class); // declared twice alike with two answers: only null fits both
        }
    }

    /**
     * The declared type of `data` for a call sent as json, form, multipart or none, or null when Api
     * has no such path. Where the declarations of a path differ and the call can't tell which one it
     * is, the answer is the one every declaration reads (null data).
     */
    Type type(String verb, String path, String kind) {
        Map<String, Type> kinds = types.containsKey(verb + " " + path) ? types.get(verb + " " + path) : types.get(path);
        if (kinds == null) {
            return null;
        }
        if (kinds.containsKey(kind)) {
            return kinds.get(kind);
        }
        return new java.util.HashSet<>(kinds.values()).size() == 1 ? kinds.values().iterator().next() : Void.class;
    }

    int size() {
        return params.size();
    }

    /**
     * The `data` of an answer: a list type gets one element per row, a bean gets its fields from
     * ctx (by name, nested beans too) and the rows in its list field, a plain value ctx's "value".
     */
    synchronized JsonElement shape(Type type, JsonObject ctx, List<JsonObject> rows) {
        Class<?> raw = raw(type);
        if (raw == Void.class || raw == void.class) {
            return JsonNull.INSTANCE;
        }
        if (Collection.class.isAssignableFrom(raw)) {
            JsonArray array = new JsonArray();
            Type element = argument(type, 0);
            for (JsonObject row : rows) {
                array.add(value(element, row, row, 0));
            }
            return array;
        }
        if (!isBean(raw)) {
            return value(type, ctx.get("value"), ctx, 0);
        }
        JsonObject bean = bean(raw, ctx, 0).getAsJsonObject();
        Field list = rows.isEmpty() ? null : listField(raw);
        if (list != null) {
            JsonArray array = new JsonArray();
            Type element = argument(list.getGenericType(), 0);
            for (JsonObject row : rows) {
                array.add(value(element, row, row, 1));
            }
            bean.add(name(list), array);
        }
        return bean;
    }

    private JsonElement value(Type type, JsonElement given, JsonObject ctx, int depth) {
        Class<?> raw = raw(type);
        boolean none = given != null && given.isJsonNull(); // a bean given as null stays null
        if (none) {
            given = null;
        }
        if (raw == String.class || raw == CharSequence.class) {
            if (given == null) {
                return new JsonPrimitive("");
            }
            return new JsonPrimitive(given.isJsonPrimitive() ? given.getAsString() : given.toString());
        }
        if (raw == boolean.class || raw == Boolean.class) {
            return new JsonPrimitive(truthy(given));
        }
        if (raw == char.class || raw == Character.class) {
            return new JsonPrimitive(given == null || given.getAsString().isEmpty() ? " " : given.getAsString().substring(0, 1));
        }
        if (raw.isPrimitive() || Number.class.isAssignableFrom(raw)) {
            double number = number(given);
            boolean whole = raw == float.class || raw == double.class || raw == Float.class || raw == Double.class
                    || raw == Number.class || raw == java.math.BigDecimal.class;
            return whole ? new JsonPrimitive(number) : new JsonPrimitive((long) number);
        }
        if (Collection.class.isAssignableFrom(raw) || raw.isArray()) {
            Type element = raw.isArray() ? raw.getComponentType() : argument(type, 0);
            JsonArray array = new JsonArray();
            if (given != null && given.isJsonArray()) {
                for (JsonElement item : given.getAsJsonArray()) {
                    array.add(value(element, item, item.isJsonObject() ? item.getAsJsonObject() : ctx, depth + 1));
                }
            } else if (given != null && given.isJsonPrimitive() && raw(element) == String.class) {
                Store.split(given).forEach(array::add);
            }
            return array;
        }
        if (Map.class.isAssignableFrom(raw)) {
            return given != null && given.isJsonObject() ? given : new JsonObject();
        }
        if (!isBean(raw)) {
            return given == null ? JsonNull.INSTANCE : given;
        }
        if (given != null && given.isJsonObject()) {
            return bean(raw, given.getAsJsonObject(), depth + 1);
        }
        return none ? JsonNull.INSTANCE : bean(raw, ctx, depth + 1);
    }

    private JsonElement bean(Class<?> type, JsonObject ctx, int depth) {
        if (depth > 6 || building.contains(type)) {
            return JsonNull.INSTANCE;
        }
        building.push(type);
        try {
            JsonObject out = new JsonObject();
            for (Class<?> c = type; c != null && c != Object.class && isOwn(c); c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers()) || field.isSynthetic()
                            || field.getGenericType().getTypeName().endsWith("<com.chad.library.adapter.base.entity.node.BaseNode>")) {
                        continue; // a list adapter's node tree (childNode) is the app's own: the bean builds it
                    }
                    String name = name(field);
                    if (out.has(name)) {
                        continue;
                    }
                    JsonElement given = ctx.get(name);
                    SerializedName serialized = field.getAnnotation(SerializedName.class);
                    if (given == null && serialized != null) {
                        for (String alternate : serialized.alternate()) {
                            given = given != null ? given : ctx.get(alternate);
                        }
                    }
                    out.add(name, value(field.getGenericType(), given, ctx, depth));
                }
            }
            return out;
        } finally {
            building.pop();
        }
    }

    /** The list field a bean's rows go into: one named like a list, else its first list of beans. */
    private static Field listField(Class<?> type) {
        Field first = null;
        for (Class<?> c = type; c != null && isOwn(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || !Collection.class.isAssignableFrom(field.getType())
                        || !isBean(raw(argument(field.getGenericType(), 0)))) {
                    continue;
                }
                if (LIST_FIELDS.contains(name(field))) {
                    return field;
                }
                first = first != null ? first : field;
            }
        }
        return first;
    }

    static String name(Field field) {
        SerializedName serialized = field.getAnnotation(SerializedName.class);
        return serialized != null ? serialized.value() : field.getName();
    }

    /** A class the answer can hold as an object: a concrete class of the app (or of a stand-in). */
    private static boolean isBean(Class<?> type) {
        return isOwn(type) && !(type.isPrimitive() || type.isArray() || type.isInterface() || type.isEnum()
                || Modifier.isAbstract(type.getModifiers()));
    }

    /** Not a JDK, Android or other platform class, whose fields an answer never fills. */
    private static boolean isOwn(Class<?> type) {
        String name = type.getName();
        return !(type.isPrimitive() || name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                || name.startsWith("androidx.") || name.startsWith("kotlin.") || name.startsWith("com.google.")
                || name.startsWith("org.json."));
    }

    static Class<?> raw(Type type) {
        if (type instanceof Class<?> c) {
            return c;
        }
        if (type instanceof ParameterizedType p) {
            return raw(p.getRawType());
        }
        if (type instanceof WildcardType w) {
            return raw(w.getUpperBounds()[0]);
        }
        if (type instanceof GenericArrayType) {
            return Object[].class;
        }
        return Object.class;
    }

    private static Type argument(Type type, int index) {
        if (type instanceof ParameterizedType p && p.getActualTypeArguments().length > index) {
            return p.getActualTypeArguments()[index];
        }
        return Object.class;
    }

    private static boolean truthy(JsonElement value) {
        if (value == null || !value.isJsonPrimitive()) {
            return false;
        }
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        String text = primitive.getAsString();
        return text.equalsIgnoreCase("true") || number(value) != 0;
    }

    private static double number(JsonElement value) {
        if (value == null || !value.isJsonPrimitive()) {
            return 0;
        }
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean() ? 1 : 0;
        }
        try {
            return Double.parseDouble(primitive.getAsString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
