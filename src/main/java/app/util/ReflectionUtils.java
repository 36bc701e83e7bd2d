/*
 * Static helpers built on Java reflection and Android resource lookup. They read and write fields
 * and call methods by name, often on a freshly constructed instance of a class named by a string,
 * and collect static field values. They also look up resource ids by name, scan the app's dex for
 * annotated classes, and start activities by class name. The methods share no state;
 * startActivityWithExtras relies on putMapExtras to turn map values into Intent extras.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Parcelable;

import dalvik.system.DexFile;
import dalvik.system.PathClassLoader;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class ReflectionUtils {

    /**
     * The order of the instanceof checks decides the putExtra overload. A String matches the first
     * branch even though it is also Serializable and a CharSequence. A Parcelable that is also
     * Serializable goes in as Parcelable. A Double is not listed, but it is Serializable and goes
     * through that branch. Null values and types that match no branch are skipped.
     */
    public static void putMapExtras(Intent intent, HashMap<String, Object> hashMap) {
        if (null != hashMap) {
            for (Map.Entry<String, Object> next : hashMap.entrySet()) {
                Object value = next.getValue();
                String key = next.getKey();
                if (value instanceof String) {
                    intent.putExtra(key, (String) value);
                } else if (value instanceof Integer) {
                    // An Integer under the key "flag", in any letter case, is OR-ed into the
                    // intent's flags instead of being stored as an extra.
                    if ("flag".equalsIgnoreCase(key)) {
                        intent.addFlags((Integer) value);
                    } else {
                        intent.putExtra(key, (Integer) value);
                    }
                } else if (value instanceof Boolean) {
                    intent.putExtra(key, (Boolean) value);
                } else if (value instanceof Float) {
                    intent.putExtra(key, (Float) value);
                } else if (value instanceof Long) {
                    intent.putExtra(key, (Long) value);
                } else if (value instanceof Byte) {
                    intent.putExtra(key, (Byte) value);
                } else if (value instanceof Character) {
                    intent.putExtra(key, (Character) value);
                } else if (value instanceof Short) {
                    intent.putExtra(key, (Short) value);
                } else if (value instanceof Parcelable) {
                    intent.putExtra(key, (Parcelable) value);
                } else if (value instanceof Serializable) {
                    intent.putExtra(key, (Serializable) value);
                } else if (value instanceof CharSequence) {
                    intent.putExtra(key, (CharSequence) value);
                }
            }
        }
    }

    public static ArrayList<Integer> getDrawableResourceIds(Context context) {
        ArrayList<Integer> ints = new ArrayList<>();
        try {
            // Loads the generated <package>.R$drawable class by name; if no class exists under
            // that name, the catch logs the error and an empty list is returned.
            for (Field field : Class.forName(context.getPackageName() + ".R$drawable").getFields()) {
                field.setAccessible(true);
                // For a static field the argument to getInt is ignored, so passing the name string
                // works.
                ints.add(field.getInt(field.getName()));
            }
        } catch (IllegalAccessException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return ints;
    }

    public static ArrayList<Integer> getIntFieldValues(Class<?> cls) {
        ArrayList<Integer> ints = new ArrayList<>();
        try {
            // getFields returns public fields, including inherited ones.
            for (Field field : cls.getFields()) {
                field.setAccessible(true);
                if (!Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                // Each public static field must be a byte, short, char or int, since getInt widens
                // only those. Any other type throws IllegalArgumentException, which this catch
                // does not handle.
                ints.add(field.getInt(field.getName()));
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return ints;
    }

    /**
     * 在应用APK中获取被注解的类
     */
    public static ArrayList<Class<?>> findAnnotatedClasses(Context context, String packageName, Class<? extends Annotation> cls) {
        ArrayList<Class<?>> list = new ArrayList<>();
        try {
            // The cast expects a PathClassLoader; any other loader type throws ClassCastException,
            // which the outer catch handles, and an empty list is returned.
            PathClassLoader loader = (PathClassLoader) Thread.currentThread().getContextClassLoader();
            // Opens the APK at the package's resource path to list the class names in its dex.
            DexFile df = new DexFile(context.getPackageResourcePath());
            try {
                for (Enumeration<String> iterator = df.entries(); iterator.hasMoreElements(); ) {
                    String className = iterator.nextElement();
                    // This is a substring match: "app.util" also matches "com.app.utility.Foo",
                    // not only classes under app.util.
                    if (className.contains(packageName)) {
                        // Passing true for initialize runs the static initializer of each matching
                        // class as it loads.
                        Class<?> clazz = Class.forName(className, true, loader);
                        if (null != clazz.getAnnotation(cls)) {
                            list.add(clazz);
                        }
                    }
                }
            } finally {
                // The dex file is closed even when loading a class throws; the outer catch then
                // returns the classes collected so far.
                df.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @SuppressLint("DiscouragedApi")
    public static int getColorId(Context context, String colorName) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the app package has no resource of that name and type.
        return resources.getIdentifier(colorName, "color", context.getPackageName());
    }

    @SuppressLint("DiscouragedApi")
    public static int getDrawableId(Context context, String drawableName) {
        Resources resources = context.getResources();
        return resources.getIdentifier(drawableName, "drawable", context.getPackageName());
    }

    /**
     * 获取静态值的字段名称
     */
    public static String findFieldNameByValue(Class<?> cls, Object obj) {
        // getDeclaredFields covers this class's own fields only. The first static field, in the
        // order reflection lists them, whose value hashes like obj wins.
        for (Field field : cls.getDeclaredFields()) {
            field.setAccessible(true);
            String name = field.getName();
            try {
                if (!Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                // Field.get ignores its argument for a static field, so the name string only fills
                // that parameter.
                Object value = field.get(name);
                // A null obj ends the search with "". Fields holding null are skipped.
                if (null == obj) {
                    break;
                }
                if (null == value) {
                    continue;
                }
                // Compares hash codes, not equals: an Integer 5 matches a static Long 5 field,
                // since both hash to 5.
                if (value.hashCode() == obj.hashCode()) {
                    return name;
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static ArrayList<Object> getDeclaredFieldValues(Class<?> cls) {
        ArrayList<Object> arrayList = new ArrayList<>();
        // Collects the values of static declared fields in reflection order; null values are kept
        // as entries.
        for (Field field : cls.getDeclaredFields()) {
            field.setAccessible(true);
            String name = field.getName();
            try {
                if (!Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                arrayList.add(field.get(name));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    public static Object getFieldValue(Object obj, String fieldName) throws Exception {
        // Only fields declared by the object's runtime class are searched, so asking for an
        // inherited field throws NoSuchFieldException.
        Field field = obj.getClass().getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(obj);
    }

    public static Object getInstanceFieldValue(String className, String fieldName) throws Exception {
        Class<?> cls = Class.forName(className);
        Constructor<?> declaredConstructor;
        try {
            // Prefers a public no-arg constructor and falls back to a declared one of any access;
            // a class with neither throws NoSuchMethodException.
            declaredConstructor = cls.getConstructor();
        } catch (NoSuchMethodException e) {
            declaredConstructor = cls.getDeclaredConstructor();
        }
        declaredConstructor.setAccessible(true);
        // Each call builds a new instance, so the value read is whatever the constructor and field
        // initializers set.
        Object obj = declaredConstructor.newInstance();
        Field declaredField = cls.getDeclaredField(fieldName);
        declaredField.setAccessible(true);
        return declaredField.get(obj);
    }

    public static HashMap<String, Object> getInstanceFieldMap(String className) throws Exception {
        HashMap<String, Object> hashMap = new HashMap<>();
        Class<?> cls = Class.forName(className);
        Constructor<?> declaredConstructor;
        try {
            declaredConstructor = cls.getConstructor();
        } catch (NoSuchMethodException e) {
            declaredConstructor = cls.getDeclaredConstructor();
        }
        declaredConstructor.setAccessible(true);
        Object obj = declaredConstructor.newInstance();
        // Includes static and instance fields alike; Field.get ignores obj for static fields.
        for (Field field : cls.getDeclaredFields()) {
            field.setAccessible(true);
            hashMap.put(field.getName(), field.get(obj));
        }
        return hashMap;
    }

    public static Object getStaticFieldValue(String className, String fieldName) throws Exception {
        Field declaredField = Class.forName(className).getDeclaredField(fieldName);
        declaredField.setAccessible(true);
        // The name string is passed only because Field.get ignores its argument for a static
        // field.
        return declaredField.get(declaredField.getName());
    }

    public static HashMap<String, Object> getStaticFieldMap(String className) throws Exception {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Returns a map from the name to the current value of each static field the class declares
        // itself.
        for (Field field : Class.forName(className).getDeclaredFields()) {
            field.setAccessible(true);
            if (!Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            hashMap.put(field.getName(), field.get(field.getName()));
        }
        return hashMap;
    }

    @SuppressLint("DiscouragedApi")
    public static int getStringId(Context context, String name) {
        Resources resources = context.getResources();
        return resources.getIdentifier(name, "string", context.getPackageName());
    }

    public static void startActivityByName(Context context, String className) throws ClassNotFoundException {
        context.startActivity(new Intent(context, Class.forName(className)));
    }

    public static void startActivityWithExtras(Context context, String className, HashMap<String, Object> hashMap) throws ClassNotFoundException {
        Intent intent = new Intent(context, Class.forName(className));
        // Starting from a context that isn't an Activity needs FLAG_ACTIVITY_NEW_TASK on the
        // intent; a "flag" map entry handled by putMapExtras can add it.
        if (null != hashMap && hashMap.size() > 0) {
            putMapExtras(intent, hashMap);
        }
        context.startActivity(intent);
    }

    public static Object invokeNoArgMethod(Object obj, String methodName) throws Exception {
        Method declaredMethod = obj.getClass().getDeclaredMethod(methodName);
        declaredMethod.setAccessible(true);
        // Any exception thrown by the invoked method arrives wrapped in InvocationTargetException.
        return declaredMethod.invoke(obj);
    }

    public static Object invokeMethod(Object obj, String methodName, Class<?>[] parameterTypes, Object[] args) throws Exception {
        // Only methods declared on the runtime class are found. parameterTypes must match the method's
        // parameter types exactly, and args must line up with them.
        Method declaredMethod = obj.getClass().getDeclaredMethod(methodName, parameterTypes);
        declaredMethod.setAccessible(true);
        return declaredMethod.invoke(obj, args);
    }

    public static Object invokeNoArgMethodOnNewInstance(String className, String methodName) throws Exception {
        Class<?> cls = Class.forName(className);
        Constructor<?> declaredConstructor;
        try {
            declaredConstructor = cls.getConstructor();
        } catch (NoSuchMethodException e) {
            declaredConstructor = cls.getDeclaredConstructor();
        }
        declaredConstructor.setAccessible(true);
        Object obj = declaredConstructor.newInstance();
        // Only a no-arg method declared on the class itself is found, not one that is inherited.
        Method declaredMethod = cls.getDeclaredMethod(methodName);
        declaredMethod.setAccessible(true);
        return declaredMethod.invoke(obj);
    }

    public static Object invokeMethodOnNewInstance(String className, String methodName, Class<?>[] parameterTypes, Object[] args) throws Exception {
        Class<?> cls = Class.forName(className);
        Constructor<?> declaredConstructor;
        try {
            declaredConstructor = cls.getConstructor();
        } catch (NoSuchMethodException e) {
            declaredConstructor = cls.getDeclaredConstructor();
        }
        declaredConstructor.setAccessible(true);
        Object obj = declaredConstructor.newInstance();
        // parameterTypes must match the declared parameter types exactly, and args must line up
        // with them in count and order.
        Method declaredMethod = cls.getDeclaredMethod(methodName, parameterTypes);
        declaredMethod.setAccessible(true);
        return declaredMethod.invoke(obj, args);
    }

    public static void setFieldOnNewInstance(String className, String fieldName, Object fieldValue) throws Exception {
        Class<?> cls = Class.forName(className);
        Constructor<?> declaredConstructor;
        try {
            declaredConstructor = cls.getConstructor();
        } catch (NoSuchMethodException e) {
            declaredConstructor = cls.getDeclaredConstructor();
        }
        declaredConstructor.setAccessible(true);
        // Uses the same constructor choice as getInstanceFieldValue, and the field is then written
        // on this new instance.
        Object obj = declaredConstructor.newInstance();
        Field declaredField = cls.getDeclaredField(fieldName);
        declaredField.setAccessible(true);
        declaredField.set(obj, fieldValue);
    }

    public static void setStaticField(String className, String fieldName, Object fieldValue) throws Exception {
        Field declaredField = Class.forName(className).getDeclaredField(fieldName);
        declaredField.setAccessible(true);
        // A static field needs no target object, so fieldName fills that parameter and Field.set
        // ignores it.
        declaredField.set(fieldName, fieldValue);
    }
}
