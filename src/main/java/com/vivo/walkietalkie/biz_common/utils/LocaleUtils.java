/*
 * Tells whether the context's primary locale is Chinese; a static block also reads a system
 * property through reflection when the class loads.
 */
package com.vivo.walkietalkie.biz_common.utils;

import android.content.Context;
import android.os.LocaleList;

import com.vivo.libbase.log.LogUtils;

import java.lang.reflect.Method;

public abstract class LocaleUtils {
    static {
        // Runs once when the class loads; SystemProperties is reached by reflection, and a failure
        // is logged instead of thrown.
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getDeclaredMethod("get", new Class[]{String.class, String.class});
            method.setAccessible(true);
            String region = (String) method.invoke(null, new Object[]{"ro.product.country.region", "N"});
        } catch (Exception e) {
            LogUtils.error("SystemPropertiesUtils", "get two params key: ro.product.country.region, ret: N exception: " + e);
        }
    }

    public static boolean isChineseLocale(Context context) {
        LocaleList locales = context.getResources().getConfiguration().getLocales();
        // Only the first locale counts and only its language is matched, so "zh-TW" is Chinese; a
        // null or empty list gives false.
        return (locales == null || locales.isEmpty() || !"zh".equalsIgnoreCase(locales.get(0).getLanguage())) ? false : true;
    }
}
