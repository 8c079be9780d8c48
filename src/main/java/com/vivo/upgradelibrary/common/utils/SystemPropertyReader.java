/*
 * Reads Android system properties by reflection on android.os.SystemProperties, a class resolved
 * once when this class loads. Each getter looks up the matching get or getInt method again on
 * every call. It returns the caller's default whenever the lookup or the invocation fails.
 */
package com.vivo.upgradelibrary.common.utils;

import java.lang.reflect.Method;

/**
 * description: 系统属性读取类
 */
public final class SystemPropertyReader {

    /**
     * Null when the class cannot be loaded; both getters then hit a NullPointerException inside
     * their try block and return the caller's default.
     */
    private static final Class<?> systemPropertiesClass;

    static {
        systemPropertiesClass = loadSystemPropertiesClass();
    }

    /**
     * 读取系统string类型属性值
     * @param key 属性名
     * @param defaultValue 默认值
     * @return 属性值
     */
    public static String getString(String key, String defaultValue) {
        try {
            Method getMethod = systemPropertiesClass.getMethod("get", new Class[]{String.class, String.class});
            return (String)getMethod.invoke(null, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 读取系统int类型属性值
     * @param key  key 属性名
     * @param defaultValue 默认值
     * @return 属性值
     */
    public static int getInt(String key, int defaultValue) {
        try {
            Method getMethod = systemPropertiesClass.getMethod("getInt",new Class[]{String.class,int.class});
            return (int) getMethod.invoke(null,new Object[]{key,defaultValue});
        }catch (Exception e) {
            return defaultValue;
        }
    }

    private static Class<?> loadSystemPropertiesClass() {
        try {
            return Class.forName("android.os.SystemProperties");
        } catch (ClassNotFoundException cnfe) {
            return null;
        }

    }
}
