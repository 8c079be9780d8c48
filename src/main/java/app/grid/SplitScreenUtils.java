/*
 * Decides whether a Context's window is laid out as a split or embedded pane. isSplitLayout first
 * rules out large-screen phone forms, then reads Configuration.windowConfiguration by reflection.
 * If that finds no split, it asks the window-extensions SplitController whether the Activity is
 * embedded. Reflected Field and Method handles are cached in static fields on first use, and the
 * SplitController and its isActivityEmbedded method are looked up once in the static initializer.
 */
package app.grid;

import android.app.Activity;
import android.content.Context;

import androidx.preference.CommonCalls;

import app.sps.DisplayUtils;
import app.util.ViewFinder;
import com.torviria.core.utils.WidgetLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class SplitScreenUtils {
    public static Object splitControllerInstance;
    public static Method windowingModeMethod;
    public static Method isEmbeddingMethod;
    public static Method inSplitScreenModeMethod;
    public static boolean isSplitLayout(final Context context) {
        // Large-screen phone forms return false before any reflection runs.
        if (DisplayUtils.isLargeScreen(context) && ViewFinder.isPhoneForm()) {
            WidgetLog.d("VGridDelegateUtils", "currentDeviceType is phone");
            return false;
        }
        boolean isSplit = false;
        try {
            final Class<?> forName = Class.forName("android.content.res.Configuration");
            // Each handle is resolved only while it is null, so later calls reuse the cached one.
            if (SplitScreenUtils.windowConfigurationField == null) {
                SplitScreenUtils.windowConfigurationField = forName.getField("windowConfiguration");
            }
            final Object value = SplitScreenUtils.windowConfigurationField.get(context.getResources().getConfiguration());
            final Class<?> class1 = value.getClass();
            if (SplitScreenUtils.isEmbeddingMethod == null) {
                (SplitScreenUtils.isEmbeddingMethod = class1.getDeclaredMethod("isEmbedding", (Class<?>[])new Class[0])).setAccessible(true);
            }
            if (SplitScreenUtils.windowingModeMethod == null) {
                (SplitScreenUtils.windowingModeMethod = class1.getDeclaredMethod("getWindowingMode", (Class<?>[])new Class[0])).setAccessible(true);
            }
            // inSplitScreenMode is looked up in its own try, so its absence is caught here without
            // losing the two handles already resolved.
            try {
                if (SplitScreenUtils.inSplitScreenModeMethod == null) {
                    (SplitScreenUtils.inSplitScreenModeMethod = class1.getDeclaredMethod("inSplitScreenMode", (Class<?>[])new Class[0])).setAccessible(true);
                }
            }
            catch (Exception ex) {
                WidgetLog.d("VGridDelegateUtils", "inSplitScreenMode error: " + ex);
                isSplit = (boolean)SplitScreenUtils.isEmbeddingMethod.invoke(value, new Object[0])
                        && (int)SplitScreenUtils.windowingModeMethod.invoke(value, new Object[0]) != 1
                        && (int)SplitScreenUtils.windowingModeMethod.invoke(value, new Object[0]) != 6;
            }
            // 嵌入模式且非全屏，并且不是分屏模式6时视为分屏布局
            isSplit = (boolean)SplitScreenUtils.isEmbeddingMethod.invoke(value, new Object[0])
                    && (int)SplitScreenUtils.windowingModeMethod.invoke(value, new Object[0]) != 1
                    && (!(boolean)SplitScreenUtils.inSplitScreenModeMethod.invoke(value, new Object[0])
                        || (int)SplitScreenUtils.windowingModeMethod.invoke(value, new Object[0]) != 6);
        }
        catch (Exception ex2) {
            // Any reflection failure is only logged, leaving isSplit as last assigned.
            WidgetLog.d("VGridDelegateUtils", "isSplitLayout error: " + ex2);
        }
        // Without a configuration-level split, the answer comes from
        // SplitController.isActivityEmbedded, which is false when the controller is absent.
        if (!isSplit) {
            boolean isEmbedded;
            try {
                if (SplitScreenUtils.splitControllerInstance != null) {
                    // The reflected method takes an Activity, so a non-Activity Context makes
                    // invoke throw, which the catch below turns into false.
                    isEmbedded = (boolean)SplitScreenUtils.isActivityEmbeddedMethod.invoke(SplitScreenUtils.splitControllerInstance, context);
                }
                else {
                    isEmbedded = false;
                }
            }
            catch (Exception ex4) {
                WidgetLog.d("VGridDelegateUtils", "activityEmbeddingControllerError: " + ex4);
                isEmbedded = false;
            }
            CommonCalls.logTagged("activityEmbeddingController isSplit=", "VGridDelegateUtils", isEmbedded);
            return isEmbedded;
        }
        return true;
    }

    public static Method isActivityEmbeddedMethod;
    public static Field windowConfigurationField;
    static {
        // Catches Throwable so a device without the window extensions still loads this class. A
        // failed lookup leaves as null any field it had not yet reached.
        try {
            SplitScreenUtils.splitControllerInstance = Class.forName("androidx.window.extensions.embedding.SplitController").getDeclaredMethod("getInstance", (Class<?>[])new Class[0]).invoke(null, new Object[0]);
            if (SplitScreenUtils.splitControllerInstance != null) {
                (SplitScreenUtils.isActivityEmbeddedMethod = SplitScreenUtils.splitControllerInstance.getClass().getDeclaredMethod("isActivityEmbedded", Activity.class)).setAccessible(true);
            }
        }
        catch (Throwable t) {
            WidgetLog.error("VGridDelegateUtils", "get mActivityEmbedding error", t);
        }
    }
}
