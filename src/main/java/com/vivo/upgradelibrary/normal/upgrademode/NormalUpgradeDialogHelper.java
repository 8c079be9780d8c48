/*
 * Builds and shows the dialogs of the normal upgrade mode. Each show method starts from
 * createDialogConfig, which binds default store-or-download, background and dismiss listeners when
 * update info exists. The method then puts its own int values and listeners on the config,
 * wrapping each listener in a DialogButtonAction with an action code. It hands the config to
 * UiModuleBridge, then either shows a dialog or, in several error cases, updates one when the
 * activity callback reports active. The click listeners in this package reach the shared
 * controller through the static accessors and report events through the forwarding methods.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.vivo.upgradelibrary.common.bean.DialogButtonConfig;
import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.UiModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ActivityLifecycleBridge;
import com.vivo.upgradelibrary.common.upgrademode.DialogButtonAction;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeController;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeDialogHelper;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.ExtendUtils.DialogIgnore;
import com.vivo.upgradelibrary.common.utils.ExtendUtils2;

import java.util.HashMap;

/*
 * 功能描述 : 普通升级模式弹窗，统一弹窗交互操作
 */

public final class NormalUpgradeDialogHelper extends UpgradeDialogHelper {

    private static final String TAG = "NormalUpgradeDialogHelper";

    public NormalUpgradeDialogHelper(Context context, UpgradeController controller) {
        super(context, controller);
    }

    /**
     * Shared by the exit listeners. It passes value 72 to the base helper's setDialogButtonText
     * for the clicked view, then exits the app with false and the given callback.
     */
    public static void dismissAndCallBack(View v, OnExitApplicationCallback exitApplicationCallback) {
        setDialogButtonText(v, 72);
        ExtendUtils2.exitApp(false, exitApplicationCallback);
    }

    // 创建弹窗配置，有升级信息时设置三个按钮的点击事件
    @Override
    public final DialogButtonConfig createDialogConfig(boolean isInstallDialog) {
        // The base config comes first. Without a controller or its update info, it is returned as
        // is, and the show methods below still put their own values on it.
        DialogButtonConfig config = super.createDialogConfig(isInstallDialog);
        if (upgradeModel != null && upgradeModel.getAppupdateInfo() != null) {
            config.putIntValue(5, 5);
            // Slots 11, 12 and 13 get the store-or-download, background and dismiss listeners with
            // action codes 0, 4 and 5. Each wrapper is given the config's listener collection. The
            // show methods later put their own listeners under some of these same keys.
            config.putClickListener(11, new DialogButtonAction(context, new AppStoreOrDownloadClickListener(this), upgradeModel, 0, config.getClickListeners()));
            config.putClickListener(12, new DialogButtonAction(context, new BackgroundClickListener(this), upgradeModel, 4, config.getClickListeners()));
            config.putClickListener(13, new DialogButtonAction(context, new DismissClickListener(this), upgradeModel, 5, config.getClickListeners()));

        }
        return config;
    }

    // 显示强制升级对话框
    public final void showForceRemindUpgradeDialog(OnExitApplicationCallback callback) {
        UpgradeLog.debug(TAG, "showForceRemindUpgradeDialog");
        DialogButtonConfig config = createDialogConfig(false);
        // Slot 13 gets an ExitCallbackClickListener after the dismiss listener from
        // createDialogConfig, so this forced dialog offers exiting the app there. Slot 11 keeps
        // the store-or-download listener.
        config.putIntValue(11, 57);
        config.putIntValue(13, 23);
        config.putClickListener(
                13,
                new DialogButtonAction(
                        context,
                        new ExitCallbackClickListener(this, callback),
                        upgradeModel,
                        5,
                        config.getClickListeners()));
        ExtendUtils.reportEvent("00002|165", upgradeModel);
        UiModuleBridge.getInstance().setUpdateInfo(config);
        // This dialog always goes through showDialog, whatever the activity state. Several error
        // dialogs below update an active dialog instead.
        UpgradeDialogHelper.showDialog();
    }

    // 显示强制安装错误对话框
    public final void showForceInstallErrorDialog(OnExitApplicationCallback callback) {
        DialogButtonConfig config = createDialogConfig(false);
        // Button style 1 with int value 10 is the pattern shared by the error dialogs. Here value
        // 10 is 61, and slots 11 and 13 get 11 and 23.
        config.setButtonStyle(1);
        config.putIntValue(10, 61);
        config.putIntValue(11, 11);
        config.putIntValue(13, 23);
        config.putClickListener(
                13,
                new DialogButtonAction(
                        context,
                        new ExitCallbackClickListener(this, callback),
                        upgradeModel,
                        5,
                        config.getClickListeners()));
        UiModuleBridge.getInstance().setUpdateInfo(config);
        // When the activity callback reports active, the current dialog is updated with the new
        // config; otherwise a new one is shown. With no callback registered, the config is stored
        // on the bridge but nothing is shown or updated.
        ActivityLifecycleBridge activityLifecycleCallback = UiModuleBridge.getInstance().getActivityCallback();
        if (activityLifecycleCallback != null) {
            if (activityLifecycleCallback.isActive()) {
                UpgradeDialogHelper.updateDialog();
            } else {
                UpgradeDialogHelper.showDialog();
            }
        }
    }

    // 显示强制拼包失败弹窗
    public final void showForcePatchCombineErrorDialog(OnExitApplicationCallback callback) {
        UpgradeLog.debug(TAG, "showForcePatchCombineErrorDialog");
        // Returns before any UI work when there is no controller, because the next call and every
        // listener need it.
        if (upgradeModel == null) return;
        // setComplateModeDownload is called before the config is built, so a download started from
        // slot 11 runs on a controller already in that mode.
        upgradeModel.setComplateModeDownload();
        DialogButtonConfig config = createDialogConfig(false);
        config.setButtonStyle(1);
        config.putIntValue(10, 61);
        config.putIntValue(11, 23);
        config.putIntValue(13, 23);
        UiModuleBridge.getInstance().setUpdateInfo(config);
        // Slot 11 uses JumpOrDownloadClickListener here, while the non-forced variant in
        // onDialogClosed uses AppStoreOrDownloadClickListener.
        config.putClickListener(
                11,
                new DialogButtonAction(
                        context,
                        new JumpOrDownloadClickListener(this),
                        upgradeModel,
                        0,
                        config.getClickListeners()));
        config.putClickListener(
                13,
                new DialogButtonAction(
                        context,
                        new ExitCallbackClickListener(this, callback),
                        upgradeModel,
                        5,
                        config.getClickListeners()));
        ActivityLifecycleBridge activityLifecycleCallback = UiModuleBridge.getInstance().getActivityCallback();
        if (activityLifecycleCallback != null) {
            if (activityLifecycleCallback.isActive()) {
                UpgradeDialogHelper.updateDialog();
            } else {
                UpgradeDialogHelper.showDialog();
                // Event 00034|165 is reported only when a dialog is newly shown, not when an
                // active dialog is updated.
                ExtendUtils.reportEvent("00034|165", upgradeModel);
            }
        }
    }

    // 显示拼包失败弹窗
    @Override
    public final void onDialogClosed() {
        UpgradeLog.debug(TAG, "showPatchCombineErrorDialog");

        // Same early return as the forced variant: without a controller nothing is built or shown.
        if (upgradeModel == null) return;

        upgradeModel.setComplateModeDownload();
        DialogButtonConfig config = createDialogConfig(false);
        config.setButtonStyle(1);
        config.putIntValue(10, 61);
        if (upgradeModel.getAppupdateInfo() != null) {
            int patchSize = upgradeModel.getAppupdateInfo().size;
            ExtendUtils2.formatFileSizeLabel(patchSize);
        }
        config.putIntValue(11, 23);
        // Slot 13 gets value 19 and a DismissClickListener, unlike the forced variant, which puts
        // 23 and an exit listener there.
        config.putIntValue(13, 19);
        config.putClickListener(
                11,
                new DialogButtonAction(context,
                        new AppStoreOrDownloadClickListener(NormalUpgradeDialogHelper.this),
                        upgradeModel, 0,
                        config.getClickListeners()));
        config.putClickListener(
                13,
                new DialogButtonAction(context,
                        new DismissClickListener(NormalUpgradeDialogHelper.this),
                        upgradeModel, 5,
                        config.getClickListeners()));
        // Here the config reaches the bridge only after both listeners are put on it.
        UiModuleBridge.getInstance().setUpdateInfo(config);
        ActivityLifecycleBridge activityLifecycleCallback = UiModuleBridge.getInstance().getActivityCallback();
        if (activityLifecycleCallback != null) {
            if (activityLifecycleCallback.isActive()) {
                UpgradeDialogHelper.updateDialog();
            } else {
                UpgradeDialogHelper.showDialog();
                ExtendUtils.reportEvent("00034|165", upgradeModel);
            }
        }
    }

    // 下载过程中显示强制弹窗
    public final void showForceDownloadProgressDialog(float progress, OnExitApplicationCallback callback) {
        UpgradeLog.debug(TAG, "showForceDialogWhenDownload");
        DialogButtonConfig config = createDialogConfig(false);
        config.putIntValue(12, 23);
        // The progress is scaled by 100 and truncated by the int cast. For example, 0.456 becomes
        // 45.6 and then 45, and 1.0 becomes 100.
        config.putIntValue(6, (int) (progress * 100.0F));
        // Only slot 12 is bound here, to exit with action code 4. Slots 11 and 13 are not touched
        // by this method.
        config.putClickListener(
                12,
                new DialogButtonAction(
                        context,
                        new ExitCallbackClickListener(this, callback),
                        upgradeModel,
                        4,
                        config.getClickListeners()));
        UiModuleBridge.getInstance().setUpdateInfo(config);
        UpgradeDialogHelper.showDialog();
    }

    // 显示文件已经存在弹窗
    public final void showForceFileExistDialog(String filePath, OnExitApplicationCallback callback) {
        UpgradeLog.debug(TAG, "showForceFileExistDialog");
        DialogButtonConfig config = createDialogConfig(false);
        // The values put for keys 1, 9 and 11 match what onDialogEventWithFlags puts for a
        // timed-out install dialog. Slot 13 differs: here it gets 23 and an exit listener instead
        // of 55 and dismiss.
        config.putIntValue(1, 4);
        config.putIntValue(9, 9);
        config.putIntValue(11, 14);
        config.putIntValue(13, 23);

        // Action code 1 pairs with InstallWhenFileExistClickListener, which checks filePath with
        // PathManager again when clicked.
        config.putClickListener(
                11,
                new DialogButtonAction(
                        context,
                        new InstallWhenFileExistClickListener(this, filePath),
                        upgradeModel,
                        1,
                        config.getClickListeners()));
        config.putClickListener(
                13,
                new DialogButtonAction(
                        context,
                        new ExitCallbackClickListener(this, callback),
                        upgradeModel,
                        5,
                        config.getClickListeners()));
        // This reports the same event id as the install dialog in onDialogEventWithFlags.
        ExtendUtils.reportEvent("00006|165", upgradeModel);
        UiModuleBridge.getInstance().setUpdateInfo(config);
        UpgradeDialogHelper.showDialog();
    }

    // 显示服务端返回错误弹窗
    public final void showServerErrorDialog(OnExitApplicationCallback callback) {
        UpgradeLog.debug(TAG, "showServerErrorDialog");
        DialogButtonConfig config = createDialogConfig(false);
        config.setButtonStyle(1);
        // This method differs from showForceInstallErrorDialog only in int value 10, which is 59
        // instead of 61, and in its log line.
        config.putIntValue(10, 59);
        config.putIntValue(11, 11);
        config.putIntValue(13, 23);
        config.putClickListener(
                13,
                new DialogButtonAction(
                        context,
                        new ExitCallbackClickListener(this, callback),
                        upgradeModel,
                        5,
                        config.getClickListeners()));
        UiModuleBridge.getInstance().setUpdateInfo(config);
        ActivityLifecycleBridge activityLifecycleCallback = UiModuleBridge.getInstance().getActivityCallback();
        if (activityLifecycleCallback != null) {
            if (activityLifecycleCallback.isActive()) {
                UpgradeDialogHelper.updateDialog();
            } else {
                UpgradeDialogHelper.showDialog();
            }
        }
    }

    // 显示强制网络错误弹窗
    public final void showForceNetErrorDialog(OnExitApplicationCallback callback) {
        UpgradeLog.debug(TAG, "showForceNetErrorDialog");
        DialogButtonConfig config = createDialogConfig(false);
        config.setButtonStyle(1);
        // Int value 10 is 1 here. Unlike the other error dialogs, this one always calls showDialog
        // and never updateDialog, even when an activity is active.
        config.putIntValue(10, 1);
        config.putIntValue(11, 11);
        config.putIntValue(13, 23);
        config.putClickListener(
                13,
                new DialogButtonAction(
                        context,
                        new ExitCallbackClickListener(this, callback),
                        upgradeModel,
                        5,
                        config.getClickListeners()));
        UiModuleBridge.getInstance().setUpdateInfo(config);
        UpgradeDialogHelper.showDialog();
    }

    // 显示安装弹窗
    @Override
    public final void onDialogEvent(String eventTag, boolean isShow) {
        // With isTimeOut and isShowUpgrade both true, the ignore-version check runs and both value
        // 9 and slot 13 are set.
        onDialogEventWithFlags(eventTag, true, true, isShow);
    }

    // 显示安装弹窗（不勾选文件已存在）
    @Override
    public final void onDialogResult(String eventTag, boolean isShow) {
        // With isTimeOut false, both the ignore-version check and value 9 are skipped. Slot 13
        // still gets the dismiss listener because isShowUpgrade is true.
        onDialogEventWithFlags(eventTag, false, true, isShow);
    }

    // 跳转应用商店详情页并自动下载
    public static boolean openAppStoreDetails(NormalUpgradeDialogHelper dialogHelper, String thParam) {
        Intent intent = new Intent();
        Uri uri = new Uri.Builder().scheme("market").authority("details")
                .appendQueryParameter("id", dialogHelper.context.getPackageName()).build();
        intent.setPackage("com.evmerel.appstore");
        intent.setData(uri);
        HashMap<String, String> map = new HashMap<>();
        map.put("is_auto_down", "true");
        // th_version is the bridge session code as a decimal string. A null thParam is kept as a
        // null value, which HashMap allows.
        map.put("th_version", Integer.toString(ModuleBridgeManager.getInstance().getSessionCode()));
        map.put("third_param", thParam);
        map.put("th_name", "self_sdk");
        map.put("th_module", "self_sdk");
        // The whole map goes in as one Serializable extra under the key param.
        intent.putExtra("param", map);
        // FLAG_ACTIVITY_NEW_TASK is needed to start from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ExtendUtils.startActivitySafely(dialogHelper.context, intent);
        // Always returns true, whatever startActivitySafely did. Both listeners that call this
        // ignore the result.
        return true;
    }

    // 显示强制下载空间不足弹窗
    public final void showForceLowDiskDialog(OnExitApplicationCallback callback) {
        UpgradeLog.debug(TAG, "showForceDownLoadLowDiskDialog");
        DialogButtonConfig config = createDialogConfig(false);
        config.setButtonStyle(1);
        // No int value is put for slot 11 here, unlike the other error dialogs. Slot 11 therefore
        // keeps whatever createDialogConfig gave it, including the store-or-download listener when
        // update info exists.
        config.putIntValue(10, 60);
        config.putIntValue(13, 23);
        config.putClickListener(
                13,
                new DialogButtonAction(
                        context,
                        new ExitCallbackClickListener(this, callback),
                        upgradeModel,
                        5,
                        config.getClickListeners()));
        UiModuleBridge.getInstance().setUpdateInfo(config);
        ActivityLifecycleBridge activityLifecycleCallback = UiModuleBridge.getInstance().getActivityCallback();
        if (activityLifecycleCallback != null) {
            if (activityLifecycleCallback.isActive()) {
                UpgradeDialogHelper.updateDialog();
            } else {
                UpgradeDialogHelper.showDialog();
            }
        }
    }

    // 显示安装弹窗
    @Override
    public final void onDialogEventWithFlags(String tag, boolean isTimeOut, boolean isShowUpgrade, boolean isShow) {
        UpgradeLog.debug(TAG, "showInstallAndExistInstallDialog");
        DialogButtonConfig config = createDialogConfig(true);
        // ignoreCheckState is reset to -1 on every call, before the ignore-version option may be
        // added.
        ignoreCheckState = -1;
        // 注意在设置上升级按钮之前
        if (canShowDialog(upgradeModel) && isTimeOut && isShowUpgrade) {
            // For an ignored version, the method returns before reporting or showing anything, so
            // no dialog appears. Otherwise the ignore option is added only when
            // isIgnoreTimeExceeded returns true.
            if (DialogIgnore.isIgnored(upgradeModel.getAppupdateInfo())) {
                UpgradeLog.debug(TAG, "auto upgrade is stop because Ignore Version");
                return;
            } else {
                if (DialogIgnore.isIgnoreTimeExceeded(upgradeModel.getAppupdateInfo())) {
                    addIgnoreVersionOption(config);
                }
            }
        }
        config.putIntValue(1, 4);
        if (isTimeOut) {
            config.putIntValue(9, 9);
        }
        config.putIntValue(11, 14);
        // The tag parameter serves as the file path for both install listeners;
        // SilentDownloadRunnable passes its downloaded file path here.
        config.putClickListener(
                11,
                new DialogButtonAction(
                        context,
                        new InstallWhenFileExistClickListener(this, tag),
                        upgradeModel,
                        1,
                        config.getClickListeners()));
        // isShow controls slot 12 (value 20, install-when-destroy listener, action code 6).
        // isShowUpgrade controls slot 13 (value 55, dismiss listener). When isShowUpgrade is
        // false, as SilentDownloadRunnable passes it, slot 13 is not touched here.
        if (isShow) {
            config.putIntValue(12, 20);
            config.putClickListener(
                    12,
                    new DialogButtonAction(
                            context,
                            new InstallWhenDestroyClickListener(this, tag),
                            upgradeModel, 6,
                            config.getClickListeners()));
        }
        if (isShowUpgrade) {
            config.putIntValue(13, 55);
            config.putClickListener(
                    13,
                    new DialogButtonAction(
                            context,
                            new DismissClickListener(this),
                            upgradeModel, 5,
                            config.getClickListeners()));
        }
        ExtendUtils.reportEvent("00006|165", upgradeModel);
        UiModuleBridge.getInstance().setUpdateInfo(config);
        UpgradeDialogHelper.showDialog();
    }

    /**
     * Every getModelFor... accessor from here to the end returns the same upgradeModel field; they
     * differ only in name.
     */
    public static UpgradeController getModelForUpgrade(NormalUpgradeDialogHelper dialogHelper) {
        return dialogHelper.upgradeModel;
    }

    public static UpgradeController getModelForIgnore(NormalUpgradeDialogHelper dialogHelper) {
        return dialogHelper.upgradeModel;
    }

    public static UpgradeController getModelForRemind(NormalUpgradeDialogHelper dialogHelper) {
        return dialogHelper.upgradeModel;
    }

    public static UpgradeController getModelForNetError(NormalUpgradeDialogHelper dialogHelper) {
        return dialogHelper.upgradeModel;
    }

    public static UpgradeController getModelForServerError(NormalUpgradeDialogHelper dialogHelper) {
        return dialogHelper.upgradeModel;
    }

    public static UpgradeController getModelForDownload(NormalUpgradeDialogHelper dialogHelper) {
        return dialogHelper.upgradeModel;
    }

    /**
     * reportClickEvent, reportCancelEvent, installDownloaded and reportRemindEvent all just
     * forward the event id to reportEvent.
     */
    public static void reportClickEvent(NormalUpgradeDialogHelper dialogHelper, String eventId) {
        dialogHelper.reportEvent(eventId);
    }

    public static void reportCancelEvent(NormalUpgradeDialogHelper dialogHelper, String eventId) {
        dialogHelper.reportEvent(eventId);
    }

    public static void installDownloaded(NormalUpgradeDialogHelper dialogHelper, String eventId) {
        dialogHelper.reportEvent(eventId);
    }

    public static void reportRemindEvent(NormalUpgradeDialogHelper dialogHelper, String eventId) {
        dialogHelper.reportEvent(eventId);
    }

    public static UpgradeController getModelForLowDisk(NormalUpgradeDialogHelper dialogHelper) {
        return dialogHelper.upgradeModel;
    }

    public static UpgradeController getModelForClickLeftJump(NormalUpgradeDialogHelper dialogHelper) {
        return dialogHelper.upgradeModel;
    }

    public static UpgradeController getModelForPatchDownload(NormalUpgradeDialogHelper dialogHelper) {
        return dialogHelper.upgradeModel;
    }

    public static UpgradeController getModelForJumpStore(NormalUpgradeDialogHelper dialogHelper) {
        return dialogHelper.upgradeModel;
    }

    public static UpgradeController getModelForDownloadStart(NormalUpgradeDialogHelper dialogHelper) {
        return dialogHelper.upgradeModel;
    }

    public static UpgradeController getModelForInstall(NormalUpgradeDialogHelper dialogHelper) {
        return dialogHelper.upgradeModel;
    }

    public static UpgradeController getModelForReminder(NormalUpgradeDialogHelper dialogHelper) {
        return dialogHelper.upgradeModel;
    }

    public static UpgradeController getModelForAppStore(NormalUpgradeDialogHelper dialogHelper) {
        return dialogHelper.upgradeModel;
    }

    public static UpgradeController getModelForCancel(NormalUpgradeDialogHelper dialogHelper) {
        return dialogHelper.upgradeModel;
    }

    public static UpgradeController getModelForSave(NormalUpgradeDialogHelper dialogHelper) {
        return dialogHelper.upgradeModel;
    }

    public static UpgradeController getModelForDownloader(NormalUpgradeDialogHelper dialogHelper) {
        return dialogHelper.upgradeModel;
    }

    public static UpgradeController getModelForProgress(NormalUpgradeDialogHelper dialogHelper) {
        return dialogHelper.upgradeModel;
    }

    public static UpgradeController getModelForFileExist(NormalUpgradeDialogHelper dialogHelper) {
        return dialogHelper.upgradeModel;
    }

    public static UpgradeController getModelForDismiss(NormalUpgradeDialogHelper dialogHelper) {
        return dialogHelper.upgradeModel;
    }

    public static UpgradeController getModelForForceRemind(NormalUpgradeDialogHelper dialogHelper) {
        return dialogHelper.upgradeModel;
    }

}
