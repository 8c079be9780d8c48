/*
 * Shows upgrade toasts on the main thread as the module's ErrorReporter. Both entry points return
 * early when toasts are disabled in the builder. The toast itself is shown by a ToastShowTask
 * posted to the main looper, which receives this instance and can read or replace its current
 * Toast through the static getToast and setToast accessors. A single ToastListener is held
 * statically for the whole process.
 */
package com.vivo.upgradelibrary.moduleui.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.interfaces.ToastListener;
import com.vivo.upgradelibrary.common.modulebridge.UiModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ErrorReporter;

public final class ToastDisplay implements ErrorReporter {

    private Toast toast;
    private static ToastListener listener;

    /**
     * A null argument is ignored, so a listener that is already registered cannot be cleared
     * through this method.
     */
    public static void setToastListener(ToastListener toastListener) {
        if (toastListener == null) {
            return;
        }
        listener = toastListener;
    }

    @Override
    public void showText(Context context, String text, int length) {
        if (!UpgradeModleBuilder.issToastEnabled() || text == null) {
            return;
        }
        // Posting to the main looper lets callers use this from any thread; the task gets the
        // text, length and context.
        new Handler(Looper.getMainLooper()).post(new ToastShowTask(this, length, text, context));
    }

    @Override
    public void showResId(Context context, int resId) {
        if (!UpgradeModleBuilder.issToastEnabled() || context == null) {
            return;
        }
        // The id is first mapped through the install bridge and then loaded as a string. Any
        // exception yields "", and an empty string stops the toast.
        String string = getStringById(context, resId);
        if (TextUtils.isEmpty(string)) {
            return;
        }
        showText(context, string, resId);
    }

    private static String getStringById(Context context, int id) {
        try {
            return context.getString(UiModuleBridge.getInstance().getInstallBridge().getStringResId(id));
        } catch (Exception e) {
            return "";
        }
    }

    public static Toast getToast(ToastDisplay toastDisplay) {
        return toastDisplay.toast;
    }

    /**
     * Returns the toast it just assigned.
     */
    public static Toast setToast(ToastDisplay toastDisplay, Toast toast) {
        return toastDisplay.toast = toast;
    }

    public static ToastListener getToastListener() {
        return listener;
    }
}
