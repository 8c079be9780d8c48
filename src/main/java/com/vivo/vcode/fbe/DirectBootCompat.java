/*
 * Stores one process-wide Context, chosen by the first init call. If the given context already
 * points at device-protected storage, that context is stored. Otherwise a device-protected context
 * is stored when the app's ApplicationInfo reports partial or full direct-boot awareness, and the
 * plain context is stored when it reports neither. Callers run appInit or appContextInit once and
 * then read the result through getGlobalContext.
 */
package com.vivo.vcode.fbe;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import androidx.annotation.Keep;

import directboot.DirectBootHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@Keep
public class DirectBootCompat {

    private static final String TAG = RuleUtil.genTag("DirectBootCompat");
    /**
     * Null until setupContext runs, so getGlobalContext returns null before a successful init.
     */
    private static Context gContext = null;
    
    public static void appInit(Context context) {
        appContextInit(context);
    }
    
    public static Context getGlobalContext() {
        return gContext;
    }
    
    public static void appContextInit(Context context) {
        if (context == null) {
            throw new NullPointerException("Context should not be null!");
        }
        
        // Only the first call that stores a context has any effect; later calls return here and
        // keep the stored value.
        if (gContext != null) {
            return;
        }
        LogUtil.d(TAG,"DirectBootCompat app context init");
        // Starts true, so a failed package lookup or a failed reflective call still leads to the
        // device-protected context. Only a null package info, or both awareness checks returning
        // false, turn it off.
        boolean isUseDirectBoot = true;
        if (context.isDeviceProtectedStorage()) {
            setupContext(context);
            return;
        } else {
            if (!context.isDeviceProtectedStorage()) {
                try {
                    PackageManager pm = context.getPackageManager();
                    PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 16384);
                    if (packageInfo != null && packageInfo.applicationInfo != null) {
                        LogUtil.d(DirectBootHelper.TAG, "app info " + packageInfo.applicationInfo);
                        // Both awareness methods are looked up by reflection on ApplicationInfo.
                        // If either lookup or call fails, the failure is logged by the catch below
                        // and the flag stays true.
                        Method methodPartial = ApplicationInfo.class
                                .getDeclaredMethod("isPartiallyDirectBootAware");
                        Method methodAware = ApplicationInfo.class
                                .getDeclaredMethod("isDirectBootAware");
                        if (!(Boolean) methodPartial.invoke(packageInfo.applicationInfo)
                                && !(Boolean) methodAware.invoke(packageInfo.applicationInfo)) {
                            isUseDirectBoot = false;
                        }
                    } else {
                        LogUtil.i(DirectBootHelper.TAG, "package info is null!");
                        isUseDirectBoot = false;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    LogUtil.i(DirectBootHelper.TAG, "get appInfo error!!! " + e.getMessage());
                } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                    LogUtil.e(DirectBootHelper.TAG, " Get isDirectBootAware " + e.getMessage());
                }
            }
        }

        LogUtil.d(TAG,"isUseDirectBoot = " + isUseDirectBoot);
        if (isUseDirectBoot) {
            Context deContext = null;
            try {
                deContext = context.createDeviceProtectedStorageContext();
            } catch (Exception e) {
                LogUtil.i(DirectBootHelper.TAG, "createDEContext error : ", e);
            }
            // If creating the device-protected context threw or returned null, nothing is stored.
            // gContext then stays null, and the next init call runs the whole check again.
            if (deContext != null) {
                setupContext(deContext);
            }
        } else {
            setupContext(context);
        }
    }
    
    private static void setupContext(Context context) {
        gContext = context;
    }
}
