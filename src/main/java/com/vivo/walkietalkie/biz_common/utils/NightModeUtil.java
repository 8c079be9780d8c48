/*
 * Passes each given view to ReflectUtils.setViewNightMode with the value 10, and logs any
 * Throwable instead of rethrowing it.
 */
package com.vivo.walkietalkie.biz_common.utils;

import app.util2.ReflectUtils;

import android.view.View;

import com.vivo.libbase.log.LogUtils;

public abstract class NightModeUtil {
    public static void setNotChangeColor(View... views) {
        try {
            // One failing view ends the loop, so the views after it are skipped.
            for (View view : views) {
                ReflectUtils.setViewNightMode(10, view);
            }
        } catch (Throwable e) {
            LogUtils.errorWithException("NightModeUtil", "[setNotChangeColor] error:", e);
        }
    }
}
