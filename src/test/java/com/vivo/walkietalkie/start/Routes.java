package com.vivo.walkietalkie.start;

import com.alibaba.android.arouter.core.LogisticsCenter;

import java.lang.reflect.Method;

/**
 * Robolectric has no classes.dex for ARouter to scan at init, so the start and the tests register the
 * route tables that kapt generated (module "app") the way ARouter's register plug-in would.
 */
public final class Routes {
    private Routes() {
    }

    public static void register() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : new String[]{"Root", "Providers", "Interceptors"}) {
                String name = "com.alibaba.android.arouter.routes.ARouter$$" + table + "$$app";
                try {
                    Class.forName(name);
                } catch (ClassNotFoundException absent) {
                    continue;
                }
                register.invoke(null, name);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
