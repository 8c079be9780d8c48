/*
 * Implements DialogBridge by turning most requests into messages for a main-looper Handler, so
 * work on VivoUpgradeActivityDialog and its DialogUi runs on the main thread in posting order.
 * Each handler step looks up the current activity statically. Start and recovery launch the
 * activity when none exists, and the other steps do nothing without it. notifyState, announceText,
 * the state queries, removeDialog and requestStoragePermission act directly on the caller's
 * thread. createDialogUi chooses the DialogUi implementation, either from a class given at
 * construction or from device and OS checks.
 */
package com.vivo.upgradelibrary.moduleui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.UiModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.DialogBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.PermissionCallback;
import com.vivo.upgradelibrary.common.utils.DeviceUtils;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.SystemUtils;
import com.vivo.upgradelibrary.common.utils.VivoOsUtils;
import com.vivo.upgradelibrary.moduleui.dialog.DialogUi;
import com.vivo.upgradelibrary.moduleui.common.UIModuleManager;
import com.vivo.upgradelibrary.moduleui.dialogs.NativeAlertDialog;
import com.vivo.upgradelibrary.moduleui.dialogs.PadDialogStyle;
import com.vivo.upgradelibrary.moduleui.dialogs.PhoneDialogStyle;
import com.vivo.upgradelibrary.moduleui.dialogs.PhoneDialogTheme;
import com.vivo.upgradelibrary.moduleui.dialogs.VosDialogTheme;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.vivostyledialog.version.VersionUtil;

/**
 * 处理UpgradeDialog、UpgradeDialogActivity
 */

public final class UpgradeDialogManager implements DialogBridge {
    private final static String TAG = "UpgradeDialogManager";

    /**
     * Created lazily by getHandler, so always read it through that method rather than directly.
     */
    private DialogHandler handler = null;
    /**
     * Optional; when non-null, createDialogUi instantiates it instead of choosing by device.
     */
    private Class<? extends DialogUi> dialogClass;
    /**
     * Message codes; DIALOG_START is handled by handleStart, while
     * ACTIVITY_DISMISS finishes the activity.
     */
    private final static int DIALOG_START = 0;
    private final static int DIALOG_DISMISS = 1;
    private final static int ACTIVITY_DISMISS = 2;
    private final static int ACTIVITY_RECOVERY = 3;
    /**
     * The progress value travels in the message's arg1.
     */
    private final static int DIALOG_PROGRESS = 4;
    private final static int DIALOG_SHOW = 5;
    private final static int DIALOG_UPDATE = 6;


    /**
     * Milliseconds that delayDestroyDialog waits between dismissing the dialog and finishing the
     * activity.
     */
    private final static int DELAY_TIME = 350;

    @Override
    public final void startDialog() {
        UpgradeLog.info(TAG, "DIALOG_START");

        // A delayed finish queued by delayDestroyDialog is cancelled and replaced by an immediate
        // one. That finish is queued ahead of DIALOG_START, so the old activity is finished before
        // the start is handled.
        if (getHandler().hasMessages(ACTIVITY_DISMISS)) {
            getHandler().removeMessages(ACTIVITY_DISMISS);
            destroyDialog();
        }
        getHandler().obtainMessage(DIALOG_START).sendToTarget();
    }

    @Override
    public final void updateDialog() {
        UpgradeLog.info(TAG, "DIALOG_UPDATE");
        getHandler().obtainMessage(DIALOG_UPDATE).sendToTarget();
    }

    @Override
    public final void recoverActivity() {
        UpgradeLog.info(TAG, "ACTIVITY_RECOVERY");
        getHandler().obtainMessage(ACTIVITY_RECOVERY).sendToTarget();
    }

    @Override
    public final void releaseResources() {
        UIModuleManager.getInstance().recoverUpgrade();
    }

    @Override
    public final void destroyDialog() {
        UpgradeLog.info(TAG, "DIALOG_DESTROY");
        // Only queues finishing the activity; it does not dismiss the DialogUi first.
        getHandler().obtainMessage(ACTIVITY_DISMISS).sendToTarget();
    }

    @Override
    public final void delayDestroyDialog() {
        UpgradeLog.info(TAG, "DELAY DIALOG_DESTROY");
        // The dismiss is queued now and the finish 350 ms later. A startDialog call within that
        // window removes the pending finish and queues an immediate one.
        dismissDialog();
        getHandler().sendMessageDelayed(getHandler().obtainMessage(ACTIVITY_DISMISS), DELAY_TIME);
    }

    @Override
    public final void showDialog() {
        UpgradeLog.info(TAG, "DIALOG_SHOW");
        getHandler().obtainMessage(DIALOG_SHOW).sendToTarget();
    }

    @Override
    public final void dismissDialog() {
        UpgradeLog.info(TAG, "DIALOG_DISMISS");
        getHandler().obtainMessage(DIALOG_DISMISS).sendToTarget();
    }

    @Override
    public final void removeDialog() {
        UpgradeLog.info(TAG, "DIALOG_REMOVE");
        // Clears only the bridge's update info; the activity and handler queue are untouched.
        UiModuleBridge.getInstance().setUpdateInfo(null);
    }

    @Override
    public final boolean isDialogActive() {
        return VivoUpgradeActivityDialog.isActive();
    }

    @Override
    public final boolean isDialogForeground() {
        VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        // A finishing activity counts as not in the foreground, whatever its mIsForeground holds.
        if (activity != null && !activity.isFinishing()) {
            return activity.mIsForeground;
        }
        return false;
    }

    @Override
    public final void setProgress(int progress) {
        getHandler().obtainMessage(DIALOG_PROGRESS, progress, 0).sendToTarget();
    }

    @Override
    public final void notifyState(int state, String message) {
        // Runs on the caller's thread rather than through the handler, and does nothing when there
        // is no activity or no DialogUi.
        if (getDialogUi() != null) {
            getDialogUi().notifyState(state, message);
        }
    }

    @Override
    public final void announceText(View view, String text) {
        if (getDialogUi() != null) {
            getDialogUi().announceText(view, text);
        }
    }


    /**
     * @param deniedPermissions 用户拒绝的权限
     * @param listener          权限返回后的回调
     */
    @Override
    public final void requestStoragePermission(String[] deniedPermissions, PermissionCallback listener) {
        VivoUpgradeActivityDialog.requestStoragePermission(deniedPermissions, listener);
    }


    /**
     * Bound to the main looper by getHandler and maps each message code to one handle method;
     * codes without a case are ignored.
     */
    public final class DialogHandler extends Handler {
        public DialogHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DIALOG_START:
                    handleStart();
                    break;
                case ACTIVITY_DISMISS:
                    handleFinishActivity();
                    break;
                case DIALOG_DISMISS:
                    handleDismiss();
                    break;
                case ACTIVITY_RECOVERY:
                    handleRecovery();
                    break;
                case DIALOG_PROGRESS:
                    handleProgress(msg.arg1);
                    break;
                case DIALOG_SHOW:
                    handleShow();
                    break;
                case DIALOG_UPDATE:
                    handleUpdate();
                    break;
                case 10:
                    if (msg.getData() != null) {
                        ((Boolean) msg.obj).booleanValue();
                        handleNoOp();
                        return;
                    }
                    return;
            }
        }
    }

    /**
     * Unlike handleStart, never launches an activity; it only refreshes one that is active and
     * present.
     */
    private static void handleUpdate() {
        UpgradeLog.info(TAG, "handleUpdate ");
        VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        if (VivoUpgradeActivityDialog.isActive()) {
            if (activity == null) {
                UpgradeLog.info(TAG, "handleUpdate Activity  return");
                return;
            }
            UpgradeLog.info(TAG, "updateDialog");
            activity.updateDialog();
        }
    }

    /**
     * With no active activity, sets the activity-ok flag and launches without the recovery extra.
     * Otherwise it refreshes the existing instance, or returns if isActive is true but no instance
     * is available.
     */
    public static void handleStart() {
        UpgradeLog.info(TAG, "handleStart ");
        VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        if (!VivoUpgradeActivityDialog.isActive()) {
            VivoUpgradeActivityDialog.setsActivityIsOk(true);
            startDialogActivity(false);
        } else {
            if (activity == null) {
                UpgradeLog.info(TAG, "handleUpdate Activity  return");
                return;
            }
            UpgradeLog.info(TAG, "updateDialog");
            activity.updateDialog();
        }
    }

    /**
     * Launches with the recovery extra only when no instance exists; an existing activity is left
     * as is.
     */
    public static void handleRecovery() {
        UpgradeLog.info(TAG, "handleRecoveryActivity");
        VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        if (activity == null) {
            startDialogActivity(true);
        } else {
            UpgradeLog.info(TAG, "handleRecoveryActivity getActivity is not null");
        }
    }

    public static void handleNoOp() {
        if (getDialogUi() != null) {
            getDialogUi();
        }
    }

    /**
     * This and the next two handlers silently skip the call when there is no activity or it has no
     * DialogUi.
     */
    public static void handleShow() {
        DialogUi dialogUi = getDialogUi();
        if (dialogUi != null) {
            dialogUi.showDialog();
        }
    }

    public static void handleDismiss() {
        DialogUi dialogUi = getDialogUi();
        if (dialogUi != null) {
            dialogUi.dismissDialog();
        }
    }

    public static void handleProgress(int progress) {
        DialogUi dialogUI = getDialogUi();
        if (dialogUI != null) {
            dialogUI.updateProgress(progress);
        }
    }

    /**
     * Does nothing if the activity instance is already gone.
     */
    private static void handleFinishActivity() {

        UpgradeLog.info(TAG, "handleFinishActivity");

        VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        if (activity == null) {
            UpgradeLog.info(TAG, "handleFinishActivity activity is null");
            return;
        } else {
            UpgradeLog.info(TAG, "handleFinishActivity finish activity");
            activity.innerFinishActivity();
        }
    }

    /**
     * Prefers launching from the currently resumed activity. It falls back to the bridge context
     * plus FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from a
     * non-activity context.
     */
    private static void startDialogActivity(boolean isRecovery) {
        Activity curResumedActivity = null;
        Context context = ModuleBridgeManager.getInstance().getContext();
        // Without a context nothing can be launched, so the request is dropped after logging.
        if (context == null) {
            UpgradeLog.info(TAG, "startActivityDialog : context is null ");
            return;
        }

        // The resumed activity is only looked up when a new task is not required, so
        // curResumedActivity stays null whenever the builder demands a new task.
        if (!UpgradeModleBuilder.issNeedUpgradeActivityInNewTask()
                && (curResumedActivity = UiModuleBridge.getInstance().getActivityCallback().getResumedActivity()) != null) {
            context = curResumedActivity;

        }
        UpgradeLog.info(TAG, "startActivityDialog isRecovery :".concat(String.valueOf(isRecovery)));
        Intent intent = new Intent(context, VivoUpgradeActivityDialog.class);
        // Example: builder requires a new task, so the flag is set. No requirement but no resumed
        // activity, so the bridge context is used and the flag is set. No requirement and a
        // resumed activity, so there is no flag and the activity joins that task.
        if (UpgradeModleBuilder.issNeedUpgradeActivityInNewTask() || curResumedActivity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (isRecovery) {
            // Only recovery launches carry this boolean extra.
            intent.putExtra("intent_start_activity_show_back_flag", true);
        }
        ExtendUtils.startActivitySafely(context, intent);
    }

    /**
     * Returns null when no activity exists; otherwise returns the activity's DialogUi, which can
     * itself be null.
     */
    private static DialogUi getDialogUi() {
        VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        if (activity == null) {
            return null;
        } else {
            return activity.getiDialogUI();
        }
    }

    /**
     * Double-checked creation guarded by the VivoUpgradeActivityDialog class lock. Because the
     * handler uses the main looper, handleMessage runs on the main thread no matter which thread
     * posts.
     */
    private Handler getHandler() {
        if (handler == null) {
            synchronized (VivoUpgradeActivityDialog.class) {
                if (handler == null) {
                    handler = new DialogHandler(Looper.getMainLooper());
                }
            }
        }
        return handler;
    }

    /**
     * Passing null makes createDialogUi choose a style from the device and OS checks.
     */
    public UpgradeDialogManager(Class<? extends DialogUi> dialogUi) {
        this.dialogClass = dialogUi;
    }

    /**
     * 获取dialogUI
     */
    public final DialogUi createDialogUi() {

        DialogUi dialogUi;
        // If the class has no usable no-arg constructor or its construction throws, the error is
        // logged and null is returned; the device-based choice is not tried.
        if (dialogClass != null) {
            try {
                dialogUi = dialogClass.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                UpgradeLog.error(TAG, "Exception:", e);
                return null;
            }
            return dialogUi;
        }
        // The first matching check wins, so a tablet always gets PadDialogStyle. Overseas is
        // tested before the vivo checks, so an overseas vivo phone gets PhoneDialogStyle. A vivo
        // device with ROM version below 0 gets PhoneDialogStyle, any other vivo device gets
        // NativeAlertDialog, and everything else falls through to PhoneDialogStyle.
        if ("tablet".equalsIgnoreCase(SystemUtils.getDeviceType())) {
            return new PadDialogStyle();
        } else if (VivoOsUtils.isFuntouchAtLeast12()) {
            return new PhoneDialogTheme();
        } else if (VivoOsUtils.isVos2()) {
            return new VosDialogTheme();
        } else if (ExtendUtils.isOverseas()) {//海外兼用普通样式
            return new PhoneDialogStyle();
        } else if (DeviceUtils.isVivoDevice() && (VersionUtil.getRomVersion() < 0.0f)) {
            return new PhoneDialogStyle();
        } else if (DeviceUtils.isVivoDevice()) {
            return new NativeAlertDialog();
        }
        return new PhoneDialogStyle();

    }


}
