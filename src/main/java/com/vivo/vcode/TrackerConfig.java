package com.vivo.vcode;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.identifier.IIdentifier;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The reporting SDK's start-up, as the app and its libraries call it: the app starts it once
 * (init); a library in the app registers its own module (initByComponent) and which device
 * identifiers it may send (setIdentifier).
 */
public final class TrackerConfig {
    private static final String TAG = RuleUtil.genTag("TrackerConfig");

    /**
     * Set once by init and never cleared. isInit and ConfigSwitch treat a non-null context as
     * "started".
     */
    private static volatile Context context;
    private static volatile IIdentifier identifier;
    private static volatile boolean trackerEnabled = true;
    private static volatile boolean overSea;
    /** The app's version, sent with every upload. */
    private static String versionName = "";
    private static String versionCode = "";
    /** Modules registered by libraries (the app's own modules register by their first event). */
    private static final Map<String, ModuleInfo> MODULES = new ConcurrentHashMap<>();
    /** Identifier flags per module (a bit per identifier the module may send). */
    private static final Map<String, Integer> IDENTIFIER_FLAGS = new ConcurrentHashMap<>();

    private TrackerConfig() {
    }

    /**
     * Starts the SDK for the app: keeps the application context and the identifier source. A
     * second call only replaces the identifier source.
     */
    public static void init(Context ctx, boolean isOverSea, IIdentifier identifierSource) {
        // These two are set before the started check, so a second init still replaces both the
        // identifier source and the over-sea flag.
        identifier = identifierSource;
        overSea = isOverSea;
        if (context != null) {
            return;
        }
        // The application context is kept so that a passed Activity is not held for the process's
        // life. Falls back to ctx when it has none.
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        try {
            // If this fails, versionName and versionCode stay "" and the SDK is still marked
            // started.
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            versionName = info.versionName == null ? "" : info.versionName;
            versionCode = String.valueOf(info.getLongVersionCode());
        } catch (Exception e) {
            LogUtil.w(TAG, "no package info: " + e.getMessage());
        }
        // Written last: the volatile write makes the version fields visible to any thread that
        // then sees isInit true.
        context = app;
        LogUtil.i(TAG, "init " + app.getPackageName());
    }

    /** A library registers its module; it starts the SDK with the app's context when nothing has. */
    public static void initByComponent(Context ctx, boolean isOverSea, ModuleInfo moduleInfo) {
        if (context == null) {
            // Passes the current identifier source along, so starting from a library keeps
            // whatever source the app set.
            init(ctx, isOverSea, identifier);
        }
        // A null or illegal module is dropped without a log, but the SDK has still been started
        // above.
        if (moduleInfo != null && RuleUtil.isLegalModuleId(moduleInfo.getModuleId())) {
            MODULES.put(moduleInfo.getModuleId(), moduleInfo);
        }
    }

    /**
     * Replaces any earlier flags of the module.
     */
    public static void setIdentifier(String moduleId, int flags) {
        IDENTIFIER_FLAGS.put(moduleId, flags);
    }

    /**
     * A module that never called setIdentifier gets 0, no bits set.
     */
    public static int getIdentifierFlags(String moduleId) {
        Integer flags = IDENTIFIER_FLAGS.get(moduleId);
        return flags == null ? 0 : flags;
    }

    public static boolean isInit() {
        return context != null;
    }

    public static Context getContext() {
        return context;
    }

    public static IIdentifier getIdentifier() {
        return identifier;
    }

    public static boolean isOverSea() {
        return overSea;
    }

    public static boolean isTrackerEnabled() {
        return trackerEnabled;
    }

    public static void setTrackerEnable(boolean enable) {
        trackerEnabled = enable;
    }

    /** Registers an app module the first time one of its events comes. */
    public static void registerModule(String moduleId) {
        // A module a library registered keeps its ModuleInfo. Two first events at once may both
        // put; both entries carry the same fields.
        if (RuleUtil.isLegalModuleId(moduleId) && !MODULES.containsKey(moduleId)) {
            MODULES.put(moduleId, new ModuleInfo(moduleId, versionCode, versionName, null, ModuleInfo.TYPE_NET));
        }
    }

    public static boolean isModuleRegistered(String moduleId) {
        // Checked for null first, because ConcurrentHashMap throws on a null key.
        return moduleId != null && MODULES.containsKey(moduleId);
    }

    public static ModuleInfo getModuleInfo(String moduleId) {
        return MODULES.get(moduleId);
    }
}
