/*
 * Hosts the upgrade dialog as an Activity and keeps at most one live instance in static state.
 * onCreate may apply a dialog theme, then asks realStartActivity whether to show: it needs update
 * info from UiModuleBridge, and it either finishes an earlier instance (back flag) or consumes a
 * global ProgressStateStore flag and quits. On success the instance is stored in sActivitySelf,
 * sActivityIsOk becomes true, and lifecycle callbacks are forwarded to a DialogUi made by
 * UpgradeDialogManager. releaseSelf drops that static state only for its own instance. Static
 * permission requests run through the tracked instance, and a one-shot static listener receives
 * the result.
 */
package com.vivo.upgradelibrary.upmode.appdialog;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import androidx.preference.CommonCalls;

import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.interfaces.OnActivityMultiWindowChangedCallback;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ProgressStateStore;
import com.vivo.upgradelibrary.common.modulebridge.UiModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.PermissionCallback;
import com.vivo.upgradelibrary.common.utils.BlankOperate;
import com.vivo.upgradelibrary.common.utils.ExtendUtils2;
import com.vivo.upgradelibrary.moduleui.dialog.DialogUi;
import com.vivo.upgradelibrary.moduleui.dialog.UpgradeDialogManager;

import java.util.concurrent.atomic.AtomicBoolean;

public class VivoUpgradeActivityDialog extends Activity {
    private static final String TAG = "VivoUpgradeActivityDialog";

    public static final int DIALOG_START = 0;
    public static final int DIALOG_DISMISS = 1;
    public static final int DIALOG_DESTROY = 2;
    public static final int ACTIVITY_RECOVERY = 3;
    public static final int DIALOG_UPDATE_PROGRESS = 4;
    public static final int DIALOG_SHOW = 5;
    public static final int DIALOG_UPDATE = 6;
    public static final int DIALOG_RESET_BUTTON = 10;

    /**
     * True from a successful realStartActivity until releaseSelf runs for the tracked instance, or
     * for any instance while none is tracked. Reads from other threads go through isActive.
     */
    private final static AtomicBoolean sActivityIsOk = new AtomicBoolean(false);

    /**
     * Last instance that passed realStartActivity; only releaseSelf clears it, and only when
     * called with this same instance.
     */
    protected static VivoUpgradeActivityDialog sActivitySelf;
    public static final String INTENT_START_ACTIVITY_BACK_FLAG = "intent_start_activity_show_back_flag";
    /**
     * 当前的activity 是否在前台
     */
    public boolean mIsForeground;

    /**
     * Holds one listener at a time: a second request before the result replaces the first. Cleared
     * after one delivery or by releaseSelf.
     */
    private volatile static PermissionCallback sPermissionResultListener;

    /**
     * Returns null both when nothing is tracked and when the tracked instance is finishing, so
     * callers must null-check.
     */
    public static VivoUpgradeActivityDialog getActivity() {
        return sActivitySelf != null && !sActivitySelf.isFinishing() ? sActivitySelf : null;
    }

    public static boolean isActive() {
        return sActivityIsOk.get();
    }

    /**
     * Returns false, and onCreate then finishes, when there is no update info, or when there is no
     * back flag while the global flag is set. With the back flag, any earlier tracked instance is
     * finished and released first, so only one dialog remains.
     */
    private boolean realStartActivity()
    {
        boolean isShowBackActivity = false;

        if (UiModuleBridge.getInstance().getUpdateInfo() == null) {
            UpgradeLog.info(TAG, "onCreate sVivoUpgradeDialogInfo is null");
            return false;
        }

        try {
            // Any exception while reading the extra is logged and leaves the back flag false.
            if (getIntent() != null) {
                isShowBackActivity= getIntent().getBooleanExtra(INTENT_START_ACTIVITY_BACK_FLAG, false);
            }
        } catch (Exception e) {
            CommonCalls.logErrorWithCause(e, "Exception:", TAG, e);
        }

        if (isShowBackActivity) {
            if (sActivitySelf != null) {
                sActivitySelf.finish();
                // The slot still holds the old instance, so release clears it; onCreate then
                // stores this one.
                releaseSelf(sActivitySelf);
                UpgradeLog.info(TAG, "former activity is finished");
            }
        } else {
            ProgressStateStore.getInstance();
            if (ProgressStateStore.isGlobalEnabled()) {
                UpgradeLog.info(TAG, "StopQueryOncreate");
                ProgressStateStore.getInstance();
                // Consumes the flag, so the next launch without the back flag goes ahead.
                ProgressStateStore.setGlobalEnabled(false);
                return false;
            }
        }

        setsActivityIsOk(true);
        return true;
    }
    /**
     * Null until onCreate succeeds, and it stays null if createDialogUi returns null, so every
     * callback checks it.
     */
    DialogUi iDialogUI;

    /**
     * Clears the static slot and the active flag only if the slot still points at the given
     * activity, or is empty. A newer instance that has already replaced it keeps its slot, listener
     * and flag.
     */
    private void releaseSelf(final Activity activity) {
        //check new sActivitySelf is self or not
        VivoUpgradeActivityDialog newActivity = sActivitySelf;
        if (newActivity == null) {
            setsActivityIsOk(false);
            UpgradeLog.info(TAG, "releaseSelf activity is null");
        } else if (newActivity == activity) {
            setsActivityIsOk(false);
            UpgradeLog.info(TAG, "release self");
            sActivitySelf = null;
            sPermissionResultListener = null;
        } else {
            UpgradeLog.info(TAG, "not self, canceled release");
        }
    }

    /**
     * With no live instance the listener gets true at once, as if granted. Otherwise the listener
     * is stored and request code 0 is used; onRequestPermissionsResult answers later.
     */
    public static void requestStoragePermission(final String[] permissions,
            final PermissionCallback permissionResultListener) {
        if (permissionResultListener == null || permissions == null) {
            UpgradeLog.info(TAG, "permissionResultListener is null !! or permissions is null");
            return;
        }

        {
            if (getActivity() == null || getActivity().isFinishing()) {
                permissionResultListener.onResult(true);
                UpgradeLog.info(TAG, "sdk below 23, or activity not exist, abort permission request.");
                return;
            }

            UpgradeLog.info(TAG, "requestStoragePermission.");
            sPermissionResultListener = permissionResultListener;
            getActivity().requestPermissions(permissions, 0);
        }
    }

    public static void setsActivityIsOk(boolean sActivityIsOk) {
        UpgradeLog.debug(TAG, "setsActivityIsOk :" + sActivityIsOk);
        VivoUpgradeActivityDialog.sActivityIsOk.set(sActivityIsOk);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);

        // When display size scaling is supported, the system density is kept.
        // applyOverrideConfiguration has to run before resources are first used, so it sits right
        // after super.attachBaseContext; any failure is only logged.
        if (UpgradeModleBuilder.isSupportDisplaySize()) {
            return;
        }

        try {
            Configuration configuration = new android.content.res.Configuration();
            int targetDensity = BlankOperate.getTargetDensity();

            // -1 means no target. A fresh Configuration leaves densityDpi undefined, so any other
            // target is copied in.
            if (targetDensity != -1 && configuration.densityDpi != targetDensity) {
                configuration.densityDpi = targetDensity;
            }

            applyOverrideConfiguration(configuration);
        } catch (Exception e) {
            UpgradeLog.error("DensityUtils", "applyOverrideConfiguration for context " + this + "with exception " + e.getMessage());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any finger release anywhere in the window releases and finishes the activity. The event
        // is still passed on afterwards.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            UpgradeLog.info(TAG, "click VivoUpgradeActivityDialog");
            innerFinishActivity();
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        try {
            // The font scale is clamped in place on every call: 1.3 becomes 1, while 0.85 stays as
            // it is.
            if (!UpgradeModleBuilder.isSupportBigFont()) {
                if ( resources != null && resources.getConfiguration() != null && resources.getConfiguration().fontScale > 1) {
                    resources.getConfiguration().fontScale = 1;
                    resources.updateConfiguration(resources.getConfiguration(), null);
                    UpgradeLog.debug(TAG, "not SupportBigFont ");
                }
            }
        } catch (Exception e) {
            UpgradeLog.error(TAG, "resource error");
        }
        return resources;
    }

    public DialogUi getiDialogUI() {
        return iDialogUI;
    }

    /**
     * Release runs before finish, so the static slot and the active flag drop at once rather than
     * at onDestroy. The later release in onDestroy then finds an empty slot or a newer instance.
     */
    public void innerFinishActivity() {
        releaseSelf(this);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        UpgradeLog.debug(TAG, "onConfigurationChanged");

        if (iDialogUI != null) {
            iDialogUI.onConfigurationChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applies the style that the first attribute of upgrade_dialog_theme points to. It goes to
        // the activity theme and, if a decor view already exists, to that view's context theme; a
        // missing attribute gives resource id 0.
        if (ExtendUtils2.isPluginLoaded()) {
            // 设置默认主题
            int[] themeAttributes = R.styleable.upgrade_dialog_theme;
            int themeRefResId = R.attr.vivo_upgrade_dialog_theme_ref;

            TypedArray a = obtainStyledAttributes(themeAttributes);
            int themId = a.getResourceId(0, 0);
            a.recycle();

            getTheme().applyStyle(themId, true);
            Window window = getWindow();
            View decorView = null;
            Resources.Theme mustTheme = null;
            if (window != null) {
                decorView = window.peekDecorView();
            }
            if (decorView != null) {
                Context context = decorView.getContext();
                if (context != null) {
                    mustTheme = context.getTheme();
                }
            }

            if (mustTheme != null) {
                mustTheme.applyStyle(themId, true);
            }
        }

        UpgradeLog.info(TAG, "onCreate");

        // A rejected launch finishes before sActivitySelf is set, so it never replaces a live
        // instance.
        if (!realStartActivity()) {
            finish();
            return;
        }

        overridePendingTransition(0, 0);
        sActivitySelf = this;
        setTitle("");
        // The download bridge must be an UpgradeDialogManager; any other type throws
        // ClassCastException here.
        iDialogUI = ((UpgradeDialogManager) UiModuleBridge.getInstance().getDownloadBridge()).createDialogUi();
        if (iDialogUI != null) {
            iDialogUI.start();
            iDialogUI.update();
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is destroyed before super.onDestroy. After the release, notifyDestroyed gets
        // the current value of the global flag.
        if (iDialogUI != null) {
            iDialogUI.destroy();
        }
        super.onDestroy();
        releaseSelf(this);
        if (iDialogUI != null) {
            ProgressStateStore.getInstance();
            iDialogUI.notifyDestroyed(ProgressStateStore.isGlobalEnabled());
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);

        OnActivityMultiWindowChangedCallback onWindowModeChanged = UiModuleBridge.getInstance().getMultiWindowCallback();
        if (onWindowModeChanged != null) {
            UpgradeLog.debug(TAG, "callback from upgrade:onActivityMultiWindowChanged");
            onWindowModeChanged.onActivityMultiWindowChanged(this, isInMultiWindowMode);
        }

        UpgradeLog.info(TAG, "onMultiWindowModeChanged sdk:" + Build.VERSION.SDK_INT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // The result is true only if every entry is granted; an empty array gives true. The
            // request code is not checked, and the listener is cleared after one call.
            if (permissions == null) {
                return;
            }

            boolean hasAllGranted = true;
            for (int i = 0; i < permissions.length; i++) {
                boolean grant = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                UpgradeLog.info(TAG, "permission" + permissions[i] + (grant ? "granted" : "denied"));
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    hasAllGranted = false;
                }
            }

            if (sPermissionResultListener != null) {
                sPermissionResultListener.onResult(hasAllGranted);
                sPermissionResultListener = null;
            }

    }

    @Override
    public void onResume() {
        UpgradeLog.info(TAG, "onResume sActivityIsOk：" + isActive());
        super.onResume();
        if (iDialogUI != null) {
            iDialogUI.resume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        UpgradeLog.info(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        if (iDialogUI != null) {
            iDialogUI.saveState();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // mIsForeground is true only between onStart and onStop.
        mIsForeground = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsForeground = false;
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        UpgradeLog.info(TAG, "onUserLeaveHint");
        if (iDialogUI != null) {
            iDialogUI.onUserLeave();
        }
    }

    /**
     * Refreshes the dialog from outside; does nothing before onCreate has succeeded.
     */
    public void updateDialog() {
        if (iDialogUI != null) {
            iDialogUI.update();
        }
    }
}
