/*
 * Prepares the shared SpSdkContext from an Application. It first stores the application's base
 * context and package name into config. When asked, it then uses ActivityThread reflection to
 * search the process's application list for a fixed package name. init returns 0 and sets ready
 * once it succeeds, or returns 2 when that search finds no match.
 */
package app.sps;

import android.app.Application;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

import app.util2.ReflectUtils;

public final class ProcessChecker {

    public volatile boolean ready;
    public final SpSdkContext config;

    public ProcessChecker(SpSdkContext config1) {
        config = config1;
    }

    public final int init(boolean useActivityThread, android.app.Application application) {
        // The application must already have a base context, because config.context is dereferenced
        // on the next line.
        config.context = application.getBaseContext();
        config.callerName = config.context.getPackageName();
        Application target;
        if (useActivityThread) {
            target = null;
            ArrayList allApplications = null;
            try {
                Class activityThreadClass = Class.forName("android.app.ActivityThread");
                Method method = activityThreadClass.getDeclaredMethod("currentActivityThread");
                method.setAccessible(true);
                Object activityThread = method.invoke(null);
                Field field = Class.forName("android.app.ActivityThread").getDeclaredField("mAllApplications");
                field.setAccessible(true);
                allApplications = (ArrayList) field.get(activityThread);

            } catch (Throwable e) {
                // Any reflection failure is logged and leaves allApplications null, which leads to
                // the return of 2 below.
                ReflectUtils.logErrorWithThrowable("ProcessUtil", e);
            }

            if (allApplications != null) {
                Iterator iterator = allApplications.iterator();
                while (iterator.hasNext()) {
                    Application tmp = (Application) iterator.next();
                    if (tmp.getPackageName().equals("com.vivo.sps")) {
                        target = tmp;
                        break;
                    }
                }
            }
            if (target == null) {
                // ready is not changed on this path.
                return 2;
            }
            // the base context is read but not stored
            target.getBaseContext();
        }
        // ready is volatile, so a thread that reads it as true also sees the config fields written
        // earlier in this method.
        ready = true;
        return 0;
    }
}
