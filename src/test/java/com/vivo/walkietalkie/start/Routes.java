package com.vivo.walkietalkie.start;

import com.alibaba.android.arouter.core.LogisticsCenter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Robolectric has no classes.dex for ARouter to scan at init, so the start and the tests register the
 * route tables that kapt generated (module "app") and the router's own (module "arouterapi", which holds
 * its interceptor service) the way ARouter's register plug-in would. On a phone they are in before init
 * looks the interceptor service up; here the application's ARouter.init has run already, so that look-up
 * runs again, for this application (the router's statics outlive each test's application in one JVM).
 */
public final class Routes {
    private Routes() {
    }

    public static void register() {
        for (String module : new String[]{"app", "arouterapi"}) {
            for (String table : new String[]{"Root", "Providers", "Interceptors"}) {
                // Generated table classes are named ARouter$$<table>$$<module>.
                String name = "com.alibaba.android.arouter.routes.ARouter$$" + table + "$$" + module;
                try {
                    // A module with no class for a table has nothing to register there, so that
                    // table is skipped.
                    Class.forName(name);
                } catch (ClassNotFoundException absent) {
                    continue;
                }
                ReflectionHelpers.callStaticMethod(LogisticsCenter.class, "register", ClassParameter.from(String.class, name));
            }
        }
        Class<?> router = ReflectionHelpers.loadClass(Routes.class.getClassLoader(), "com.alibaba.android.arouter.launcher._ARouter");
        // The context must be this test's application before afterInit repeats the
        // interceptor-service look-up.
        ReflectionHelpers.setStaticField(router, "mContext", RuntimeEnvironment.getApplication());
        ReflectionHelpers.callStaticMethod(router, "afterInit");
    }
}
