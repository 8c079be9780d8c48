/*
 * Wraps platform calls reached through reflection: pinning a Configuration to the initial display
 * density, reading system properties, and starting an activity from any Context. Each method
 * catches its exceptions, logs them and returns a default instead of throwing. The only shared
 * state is the cached density, which is filled on the first successful lookup.
 */
package com.vivo.libbase.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import androidx.preference.CommonCalls
import com.vivo.libbase.log.LogUtils
import java.lang.reflect.Method
import kotlin.collections.unsigned.DumpText

object SystemUtils {
    /**
     * Cached initial density of display 0. A value of -1 means it has not been read yet or the
     * last lookup failed, so the lookup is tried again on the next call.
     */
    private var defaultDensity = -1

    /**
     * Returns a fresh Configuration whose densityDpi is set to the cached initial display density.
     * When the density cannot be read, the Configuration keeps its default fields.
     */
    @JvmStatic
    fun createDisabledDpiConfig(): Configuration {
        val override = Configuration()
        if (defaultDensity == -1) {
            // Reads the initial display density through the hidden window manager service
            try {
                val clazz = Class.forName("android.view.WindowManagerGlobal")
                val method = clazz.getMethod("getWindowManagerService")
                method.isAccessible = true
                // The Class object is passed as the receiver; for a static method the receiver is
                // ignored.
                val windowManager = method.invoke(clazz)
                val methodGetDensity = windowManager.javaClass.getMethod("getInitialDisplayDensity", Int::class.javaPrimitiveType)
                methodGetDensity.isAccessible = true
                defaultDensity = (methodGetDensity.invoke(windowManager, 0 )) as Int
                LogUtils.info("DisplayDpiUtil", "getDefaultDisplayDensity mDefaultDensity:$defaultDensity")
            } catch (e: Exception) {
                LogUtils.errorWithException("DisplayDpiUtil", "getDefaultDisplayDensity:", e)
                defaultDensity = -1
            }
        }
        // A new Configuration starts with an undefined densityDpi, so once a density is cached
        // this check normally passes and the value is replaced.
        if (defaultDensity != -1 && override.densityDpi != defaultDensity) {
            override.densityDpi = defaultDensity
        }
        LogUtils.info("DisplayDpiUtil", "createDisabledDisplayDpiChangeCfg defDensity" + defaultDensity + ", override: " + override)
        return override
    }

    /**
     * Returns the property value for key, or ret both when the property is unset and when the
     * reflective call fails.
     */
    @JvmStatic
    fun getSystemProperty(key: String?, ret: String?): String? {
        var value: String? = ret
        try {
            val getProp: Method = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String::class.java, String::class.java)
            getProp.isAccessible = true
            value = getProp.invoke(null, key, ret) as String?
        } catch (e: Exception) {
            DumpText.logError(e, StringBuilder("get key: $key, ret: $ret exception: "), "SystemProperties")
        }
        return value
    }

    /**
     * Works like getSystemProperty for ints, but an unset property and a failed call both give 0,
     * so a stored 0 cannot be told apart from an error.
     */
    @JvmStatic
    fun getSystemPropertyInt(key: String?): Int {
        var ret = 0
        try {
            val getProp: Method = Class.forName("android.os.SystemProperties").getDeclaredMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
            getProp.isAccessible = true
            ret = getProp.invoke(null, key, 0) as Int
        } catch (e: Exception) {
            DumpText.logError(e, CommonCalls.builderAround("getInt key: ", key, ", ret: 0 exception: "), "SystemProperties")
        }
        return ret
    }

    /**
     * With a null context nothing happens. Any exception from the launch is logged rather than
     * thrown.
     */
    @JvmStatic
    fun startActivitySafely(context: Context?, intent: Intent?) {
        if (context != null) {
            try {
                if (context !is Activity) {
                    val applicationInfo = context.applicationInfo
                    // NEW_TASK is only added for non-Activity contexts targeting P or above, and
                    // intent!! throws there if intent is null; the catch below logs it.
                    if (applicationInfo.targetSdkVersion >= Build.VERSION_CODES.P) {
                        intent!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                }
                context.startActivity(intent)
            } catch (e: Exception) {
                DumpText.logError(e, StringBuilder("startActivity e="), "ContextUtils")
            }
        }
    }
}
