/*
 * Static helpers that call hidden Android framework methods by reflection, shorten trace section
 * names, start a coroutine that reports failures, and convert unsigned longs to double. The two
 * reflective setters look up their Method once, store it in a public static field, and reuse it on
 * later calls. The reflective helpers log failures through HoverLog instead of throwing them.
 * startCoroutineCatching is the one helper that passes its failure on to the caller.
 */
package compat.util;

import kotlin.jvm.functions.Function2;

import android.hardware.input.InputManager;
import android.os.Trace;
import android.view.View;
import android.view.ViewGroup;

import common.EmptyResult;
import app.util.ViewFinder;
import log.HoverLog;

import java.lang.reflect.Method;

public abstract class CompatUtils {
    /**
     * Filled lazily by setInterceptPointerIcon; stays null until its first successful lookup.
     */
    public static Method interceptPointerIconMethod = null;
    public static Method setPointerIconTypeMethod = null;

    public static void beginTrace(String str) {
        // Trace.beginSection rejects names longer than 127 characters, so longer names are cut to
        // their first 127 characters.
        Trace.beginSection(str.length() > 127 ? str.substring(0, 127) : str);
    }

    /**
     * Looks up a declared no-argument method by class and method name, calls it on viewGroup, and
     * returns its result, or null after logging when the lookup or call fails.
     */
    public static Object invokeNoArgMethod(String str, String str2, ViewGroup viewGroup) {
        try {
            Method declaredMethod = Class.forName(str).getDeclaredMethod(str2, new Class[0]);
            declaredMethod.setAccessible(true);
            return declaredMethod.invoke(viewGroup, new Object[0]);
        } catch (Exception e) {
            HoverLog.logError(e.toString());
            return null;
        }
    }

    public static void setInterceptPointerIcon(ViewGroup viewGroup, boolean z) {
        try {
            if (interceptPointerIconMethod == null) {
                // setAccessible lets the non-public method be called; if this lookup throws, the
                // field stays null and the next call tries again.
                interceptPointerIconMethod = Class.forName("android.view.ViewGroup").getDeclaredMethod("interceptPointerIcon", new Class[]{Boolean.TYPE});
                interceptPointerIconMethod.setAccessible(true);
            }
            interceptPointerIconMethod.invoke(viewGroup, new Object[]{Boolean.valueOf(z)});
        } catch (Throwable th) {
            HoverLog.logError(th.toString());
        }
    }

    public static void invokeViewMethod(String str, String str2, Class cls, View view, Object obj) {
        try {
            // The method must take exactly one parameter of type cls; obj is passed as that
            // argument and any return value is dropped.
            Method declaredMethod = Class.forName(str).getDeclaredMethod(str2, new Class[]{cls});
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(view, new Object[]{obj});
        } catch (Exception e) {
            HoverLog.logError(e.toString());
        }
    }

    public static void setPointerIconType(InputManager inputManager, int i) {
        try {
            if (setPointerIconTypeMethod == null) {
                // Same lazy lookup as setInterceptPointerIcon, with an int parameter; Throwable is
                // caught, so errors are logged as well as exceptions.
                setPointerIconTypeMethod = Class.forName("android.hardware.input.InputManager").getDeclaredMethod("setPointerIconType", new Class[]{Integer.TYPE});
                setPointerIconTypeMethod.setAccessible(true);
            }
            setPointerIconTypeMethod.invoke(inputManager, new Object[]{Integer.valueOf(i)});
        } catch (Throwable th) {
            HoverLog.logError(th.toString());
        }
    }

    public static void startCoroutineCatching(Function2 block, kotlinx.coroutines.a_2 receiver, kotlinx.coroutines.a_2 completion) {
        try {
            // Creates the coroutine from block, receiver and completion, intercepts it through
            // ViewFinder, and starts it with EmptyResult.INSTANCE.
            kotlinx.coroutines.internal.a_2.h(ViewFinder.intercept(ViewFinder.createCoroutine(block, receiver, completion)), EmptyResult.INSTANCE, null);
            return;
        } catch (Throwable th) {
            // On any failure, completion is first resumed with a value built from the throwable,
            // and then the throwable is rethrown to the caller.
            completion.resumeWith(kotlin.b_2.a(th));
            throw th;
        }
    }

    // Converts a long read as an unsigned 64-bit value to double.
    public static final double unsignedToDouble(long j) {
        // A double holds only 53 bits exactly, so the top 53 bits are shifted down, scaled back by
        // 2048, and the low 11 bits are added; for j = -1 this gives (2^53 - 1) * 2048 + 2047 =
        // 2^64 - 1, about 1.8446744073709552E19.
        return (double) (j >>> 11) * 2048 + (j & 0x7ffL);
    }
}
