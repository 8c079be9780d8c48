/*
 * Static helpers for the package: tagged logging, reflective method lookup and invocation, asset
 * and raw resource reading, EGL extension logging, HDR settings for Paint and Shader, and trace
 * sections. The reflected Method objects for HDR and tracing are cached in static fields after
 * their first successful lookup. HDR support is probed once through a DisplayManager method found
 * by reflection, using appContext or the current application as the Context. The EGL chooser, the
 * surface factory, the render helper and the cache are each created once with the class.
 */
package app.device;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Paint;
import android.graphics.Shader;
import android.hardware.display.DisplayManager;
import android.os.Trace;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.util.LruCache;

import androidx.preference.CommonCalls;

import app.dispatch2.DelegateHolder;
import app.render.RenderHelper;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLDisplay;

public abstract class SystemUtils {

    public static final EglConfigChooser configChooser = new EglConfigChooser();
    public static final EglWindowSurfaceFactory surfaceFactory = new EglWindowSurfaceFactory();
    public static final RenderHelper pool = new RenderHelper(16);
    /**
     * A raw LruCache with the default sizeOf, so the limit of 16 counts entries.
     */
    public static final LruCache cache = new LruCache(16);

    /**
     * Only logs which of the three extensions the display reports and changes no state. A null
     * extension string is reported as missing for all three.
     */
    public static void checkEglExtensions(EGL10 egl, EGLDisplay display) {
        String extensions = egl.eglQueryString(display, 12373/* EGL_EXTENSIONS */);
        if (extensions == null || !extensions.contains("EGL_KHR_gl_colorspace")) {
            logError("GLSurfaceUtils", "Device does not support EGL_KHR_gl_colorspace");
        } else {
            logDebug("GLSurfaceUtils", "Device supports EGL_KHR_gl_colorspace");
        }

        if (extensions == null || !extensions.contains("EGL_EXT_gl_colorspace_scrgb")) {
            logError("GLSurfaceUtils", "Device does not support EGL_EXT_gl_colorspace_scrgb");
        } else {
            logDebug("GLSurfaceUtils", "Device supports EGL_EXT_gl_colorspace_scrgb");
        }

        if (extensions == null || !extensions.contains("EGL_EXT_pixel_format_float")) {
            logError("GLSurfaceUtils", "Device does not support EGL_EXT_pixel_format_float");
        } else {
            logDebug("GLSurfaceUtils", "Device supports EGL_EXT_pixel_format_float");
        }
    }

    public static Context appContext;
    public static boolean hdrSupported = false;
    public static boolean hdrChecked = false;
    /**
     * Null means undecided. isHdrSupported sets it to true the first time hdrSupported is true,
     * and a false value makes isHdrSupported return false.
     */
    public static Boolean hdrEnabled;
    public static Method traceBeginMethod;
    public static Method traceEndMethod;
    public static Method shaderHdrInfoMethod;
    public static Method paintHdrInfoMethod;

    public static void checkHdrSupport(Context context) {
        if (hdrChecked) {
            return;
        }
        // The flag is set before probing, so a failed probe is never retried and hdrSupported
        // stays false.
        hdrChecked = true;
        try {
            DisplayManager displayManager =
                    (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            // getDeclaredMethod needs the method declared on DisplayManager itself. If it is
            // absent, or a null result is unboxed, the exception is caught and logged as false.
            Method method =
                    DisplayManager.class.getDeclaredMethod(
                            "isUltraHdrUiSupport");
            hdrSupported = (Boolean) method.invoke(displayManager);
            logDebug("ViewHdrUtils", "checkIsSupportHDR:" + hdrSupported);
        } catch (Exception e) {
            logDebug("ViewHdrUtils", "checkIsSupportHDR: false");
        }
    }

    public static String buildTag(String tag) {
        return CommonCalls.join("_V_FRE_10103_", tag);
    }

    public static void logDebug(String tag, String message) {
        Log.d(buildTag(tag), message);
    }

    public static void logError(String tag, String message) {
        Log.e(buildTag(tag), message);
    }

    public static void logException(String tag, String message, Throwable e) {
        Log.e(buildTag(tag), message, e);
    }

    /**
     * Walks up the superclass chain from the given class and stops before Object, so private and
     * inherited declarations are both found. Returns null when no class on that path declares
     * exactly these parameter types.
     */
    public static Method findDeclaredMethod(Class onwer, String name, Class[] types) {
        Class clazz = onwer;
        while (clazz != Object.class) {
            try {
                return clazz.getDeclaredMethod(name, types);
            } catch (Exception e) {
                clazz = clazz.getSuperclass();
            }
        }
        return null;
    }

    public static void logInfo(String tag, String message) {
        Log.i(buildTag(tag), message);
    }

    /*   原型可能没有找到方法，直接判忽略*/
    public static Object invokeMethod(Object obj, String name, Class[] types, Object[] args) {
        // A missing method, a failed invocation and a void or null result all give null, so
        // callers cannot tell these cases apart.
        Method targetMethod = findDeclaredMethod(obj.getClass(), name, types);
        if (targetMethod != null) {
            try {
                targetMethod.setAccessible(true);
                return targetMethod.invoke(obj, args);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * Boxed Integer, Float, Double and Boolean arguments map to their primitive types, so methods
     * declared with int, float, double or boolean match. Other arguments use their runtime class,
     * so a parameter declared as a supertype will not match; e.g. (5, "a") looks up name(int,
     * String).
     */
    public static Object invokeMethodInferTypes(Object targetObject, String methodName, Object... params)
            throws IllegalAccessException, InvocationTargetException {
        Class targetClass = targetObject.getClass();
        Class[] types = new Class[params.length];
        int count = params.length;

        for(int index = 0; index < count; ++index) {
            if (params[index].getClass() == Integer.class) {
                types[index] = Integer.TYPE;
            } else if (params[index].getClass() == Float.class) {
                types[index] = Float.TYPE;
            } else if (params[index].getClass() == Double.class) {
                types[index] = Double.TYPE;
            } else if (params[index].getClass() == Boolean.class) {
                types[index] = Boolean.TYPE;
            } else {
                types[index] = params[index].getClass();
            }
        }

        Method method = null;

        Class clazz;
        for(clazz = targetClass; clazz != Object.class; clazz = clazz.getSuperclass()) {
            try {
                method = clazz.getDeclaredMethod(methodName, types);
            } catch (Exception ignored) {
            }

            if (method != null) {
                break;
            }
        }

        if (method == null) {
            // Unlike invokeMethod, a missing method throws, and invocation failures propagate as
            // the declared exceptions.
            throw new AndroidRuntimeException("can not find method: ".concat(methodName));
        } else {
            method.setAccessible(true);
            return method.invoke(targetObject, params);
        }
    }

    /**
     * Parameter types come from the arguments' runtime classes, so (String key, String default)
     * selects get(String, String). Any failure, including an absent overload, is logged and
     * returns null.
     */
    public static Object invokeSystemPropertiesGet(Object... params) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Class[] types = new Class[params.length];
            int count = params.length;

            for(int index = 0; index < count; ++index) {
                types[index] = params[index].getClass();
            }

            Method method = clazz.getMethod("get", types);
            method.setAccessible(true);
            return method.invoke((Object)null, params);
        } catch (Exception e) {
            logError("RefUtils", "invokeStaticMethod " + e.getMessage());
            return null;
        }
    }

    public static boolean isHdrSupported() {
        // When no application context can be found, the probe is skipped and hdrChecked stays
        // false, so later calls try again. A context found by reflection is kept in appContext.
        if (!hdrChecked) {
            Context context = appContext;
            if (context == null) {
                try {
                    Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                    Method currentMethod =
                            activityThreadClass.getDeclaredMethod("currentApplication");
                    currentMethod.setAccessible(true);
                    Context application = (Application) currentMethod.invoke(null);
                    if (application != null) {
                        appContext = application.getApplicationContext();
                        logDebug("ViewHdrUtils", "Successfully get ApplicationContext via reflection");
                        context = appContext;
                    }
                } catch (Exception e) {
                    logWarning("ViewHdrUtils", "Failed to get ApplicationContext via reflection: " + e.getMessage());
                }
                if (context == null) {
                    logWarning("ViewHdrUtils", "ApplicationContext is not available");
                }
            }

            if (context != null) {
                checkHdrSupport(context);
            }
        }
        // hdrEnabled is only looked at when hdrSupported is true. A null value becomes true and is
        // used, so HDR is on by default, while a false value returns false.
        return hdrSupported && (hdrEnabled == null ? (hdrEnabled = true) : hdrEnabled);
    }

    public static byte[] readAssetBytes(DelegateHolder delegate) {
        // delegate.target must be a Context and delegate.extra an asset path String, or these
        // casts throw.
        Context context = (Context) delegate.target;
        AssetManager assetManager = context.getAssets();
        byte[] byteResult = null;
        try (InputStream inputStream = assetManager.open((String) delegate.extra);
             DataInputStream input = new DataInputStream(inputStream)) {
            // If the asset cannot be opened, the error is logged and null is returned. The
            // try-with-resources closes both streams either way.
            byteResult = new byte[inputStream.available()];
            input.read(byteResult);
        } catch (IOException error) {
            logError("FileUtils", error.getMessage());
        }
        return byteResult;
    }

    /**
     * Any failure is logged and yields an empty string, the same as an empty resource would.
     */
    public static String readRawResourceText(Context ctx, int resId) {
        try {
            InputStream ins = ctx.getResources().openRawResource(resId);
            byte[] buffer = new byte[ins.available()];
            ins.read(buffer);
            ins.close();
            return new String(buffer, StandardCharsets.UTF_8);
        } catch (Exception e) {
            logError("FileUtils", e.toString());
        }
        return "";
    }

    public static void setPaintHdrInfo(Paint paint, boolean bound, float value) {
        if (isHdrSupported()) {
            try {
                // The Method is cached only after a successful lookup, so a failed lookup is
                // retried on each call.
                if (paintHdrInfoMethod == null) {
                    Method setHdrInfosMethod =
                            Paint.class.getDeclaredMethod("setHdrInfo", boolean.class, float.class);
                    setHdrInfosMethod.setAccessible(true);
                    paintHdrInfoMethod = setHdrInfosMethod;
                }
                paintHdrInfoMethod.invoke(paint, bound, value);
            } catch (Exception e) {
                logError("ViewHdrUtils", "sSetPaintHdrInfo error");
            }
        }
    }

    public static void setShaderHdrInfo(Shader shader, float value) {
        if (isHdrSupported()) {
            try {
                if (shaderHdrInfoMethod == null) {
                    Method setHdrInfosMethod =
                            Shader.class.getDeclaredMethod("setHdrInfo", boolean.class, float.class);
                    setHdrInfosMethod.setAccessible(true);
                    shaderHdrInfoMethod = setHdrInfosMethod;
                }
                // Unlike setPaintHdrInfo, this always passes true as the boolean argument.
                shaderHdrInfoMethod.invoke(shader, true, value);
            } catch (Exception e) {
                logError("ViewHdrUtils", "sSetShaderHdrInfo error");
            }
        }
    }

    public static void logWarning(String tag, String message) {
        Log.w(buildTag(tag), message);
    }

    /**
     * traceBegin and traceEnd both call the reflected Trace methods with the same tag value 8.
     * Each traceBegin must be matched by a traceEnd on the same thread to close its section.
     */
    public static void traceBegin(final String traceName) {
        try {
            if (traceBeginMethod == null) {
                // Trace.traceBegin(long traceTag, String methodName)
                Class[] params = {long.class, String.class};
                // A null lookup result is not cached, so later calls search again, while a found
                // method is reused.
                traceBeginMethod = findDeclaredMethod(Trace.class, "traceBegin", params);
            }
            if (traceBeginMethod != null) {
                traceBeginMethod.invoke(null, 8L, traceName);
            }
        } catch (Exception e) {
            logException("TraceUtils", "traceBegin Exception", e);
        }
    }

    public static void traceEnd() {
        try {
            if (traceEndMethod == null) {
                // Trace.traceEnd(long traceTag)
                Class[] params = {long.class};
                traceEndMethod = findDeclaredMethod(Trace.class, "traceEnd", params);
            }
            if (traceEndMethod != null) {
                traceEndMethod.invoke(null, 8L);
            }
        } catch (Exception e) {
            logException("TraceUtils", "traceEnd Exception", e);
        }
    }
}
