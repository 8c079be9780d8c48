/*
 * Builds upgrade dialog configurations and drives their display through UiModuleBridge. A show
 * method fills a DialogButtonConfig with integer keys and wraps the button listeners in
 * DialogButtonAction. It then publishes the config with setUpdateInfo and asks the download bridge
 * to start or refresh the dialog, usually depending on whether the activity bridge reports the
 * foreground. The listener classes in this package call back into the helper to report events,
 * show status text and close the dialog. ignoreCheckState is set while the remind and file-exist
 * dialogs are built, and reportEvent attaches it to later events.
 */
package com.vivo.upgradelibrary.common.upgrademode;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;

import com.vivo.upgradelibrary.appstore.NormalAppStoreGuide;
import com.vivo.upgradelibrary.common.bean.DialogButtonConfig;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BitFlagUtils;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.UiModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ActivityLifecycleBridge;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.ExtendUtils2;
import com.vivo.upgradelibrary.common.utils.VivoOsUtils;

import java.util.HashMap;

public class UpgradeDialogHelper {

    protected final int retryLimit = 3;
    private final int maxShowTimes = 5;
    protected Context context;
    protected UpgradeController upgradeModel;
    /**
     * Reset to 0 by showAppStoreDialog; otherwise read and advanced only through the static
     * accessors at the bottom of the class.
     */
    private int showCount = 0;
    /**
     * Created once in the constructor, which passes this helper to it; it is exposed through
     * getUpgradeHandler.
     */
    private volatile NormalAppStoreGuide upgradeHandler;
    /**
     * -1 means no ignore-version checkbox was offered, and addIgnoreVersionOption sets it to 1.
     * The remind and file-exist dialogs reset it to -1 before deciding, so a value from an earlier
     * dialog is not reported with the next one's events.
     */
    protected int ignoreCheckState = -1;

    public UpgradeDialogHelper(Context context, UpgradeController upgradeModel) {
        this.context = context;
        this.upgradeModel = upgradeModel;
        this.upgradeHandler = new NormalAppStoreGuide(this.context, this.upgradeModel, this);
    }

    public static void showDialog() {
        UpgradeLog.info("UpgradeDialogHelper", "showDialog");
        if (UiModuleBridge.getInstance().getDownloadBridge() != null) {
            UiModuleBridge.getInstance().getDownloadBridge().startDialog();
        }
    }

    public static void updateDialog() {
        UpgradeLog.info("UpgradeDialogHelper", "updateDialog");
        if (UiModuleBridge.getInstance().getDownloadBridge() != null) {
            UiModuleBridge.getInstance().getDownloadBridge().updateDialog();
        }
    }

    /**
     * Only ever closes the dialog. When isFuntouchAtLeast13 holds, the bridge is asked for a
     * delayed destroy; otherwise it destroys immediately. Nothing happens when no download bridge
     * is registered.
     */
    public static void toggleDialogState() {
        if (UiModuleBridge.getInstance().getDownloadBridge() != null) {
            if (VivoOsUtils.isFuntouchAtLeast13()) {
                UiModuleBridge.getInstance().getDownloadBridge().delayDestroyDialog();
            } else {
                UiModuleBridge.getInstance().getDownloadBridge().destroyDialog();
            }
        }
    }

    public static void resetProgress() {
        if (UiModuleBridge.getInstance().getNotification() != null) {
            UiModuleBridge.getInstance().getNotification().notifyProgress(1500);
        }
    }

    /**
     * Registers a close action under click key 13: a DialogButtonAction wrapping a
     * CloseDialogListener tagged with the caller's name. Callers set value key 13 first. A null
     * config is ignored.
     */
    private void addDialogListener(DialogButtonConfig config, String tag) {
        if (config == null) {
            return;
        }
        config.putClickListener(13, new DialogButtonAction(context, new CloseDialogListener(this, tag), upgradeModel, 4, config.getClickListeners()));
    }

    /**
     * Empty in this class; because it is public and non-final, a subclass can override it, as it
     * can the three event hooks further down.
     */
    public void onDialogClosed() {

    }

    /**
     * percent is a fraction. For example, 0.427 times 100 is 42.7, and the int cast truncates it
     * to 42.
     */
    public static void updateDownloadPercent(float percent) {
        if (UiModuleBridge.getInstance().getDownloadBridge() != null) {
            UiModuleBridge.getInstance().getDownloadBridge().setProgress((int) (percent * 100));
        }
    }

    /**
     * Not cancelable, with button style 1. When no activity bridge is registered, the config is
     * still stored but no dialog is started or updated.
     */
    public final void showLowDiskDialog() {
        UpgradeLog.debug("UpgradeDialogHelper", "showDownLoadLowDiskDialog");
        DialogButtonConfig config = createDialogConfig(false);
        config.setButtonStyle(1);
        config.putIntValue(10, 60);
        config.putIntValue(13, 19);
        addDialogListener(config, "showDownLoadLowDiskDialog");
        UiModuleBridge.getInstance().setUpdateInfo(config);

        ActivityLifecycleBridge activityBridge = UiModuleBridge.getInstance().getActivityCallback();
        if (activityBridge != null) {
            if (activityBridge.isForeground()) {
                updateDialog();
            } else {
                showDialog();
            }
        }
    }

    /**
     * percent is scaled to 0..100 under key 6. With mode flag 33554432 set, key 11 also gets an
     * action wrapping DialogClickListener, which closes the dialog. Both branches register the key
     * 13 close action and differ only in its tag. When show is false, or when no activity bridge
     * exists, the config is stored without being displayed.
     */
    public final void showDialogWhenDownload(float percent, boolean show) {
        UpgradeLog.debug("UpgradeDialogHelper", "showNormalDialogWhenDownload");
        if (upgradeModel == null || upgradeModel.getAppupdateInfo() == null) {
            return;
        }
        DialogButtonConfig config = createDialogConfig(false);
        config.putIntValue(6, (int) (percent * 100));
        if (BitFlagUtils.hasFlag(upgradeModel.getAppupdateInfo().modeFlag, 33554432)) {
            config.putIntValue(11, 18);
            config.putClickListener(11,
                    new DialogButtonAction(context, new DialogClickListener(this),
                            upgradeModel, 2,
                            config.getClickListeners()));

            config.putIntValue(13, 19);
            addDialogListener(config, "showNormalDialogWhenDownload");
        } else {
            config.putIntValue(13, 19);
            addDialogListener(config, "prepareDialog");
        }
        UiModuleBridge.getInstance().setUpdateInfo(config);
        if (show) {
            ActivityLifecycleBridge activityBridge = UiModuleBridge.getInstance().getActivityCallback();
            if (activityBridge == null) {
                return;
            }
            if (!activityBridge.isForeground()) {
                showDialog();
            } else {
                updateDialog();
            }
        }
    }

    /**
     * Offers to install a file that is already present. When canShowDialog is true and the version
     * is ignored, it returns before anything is published. When canShowDialog is false, both
     * ignore checks are skipped and the dialog is still shown. Key 1 is changed from 3, as set by
     * createDialogConfig, to 4. Key 11 installs filePath, key 13 closes, and the show event is
     * reported before publishing.
     */
    public final void showFileExistDialog(String filePath) {
        UpgradeLog.debug("UpgradeDialogHelper", "showNormalFileExistDialog");
        if (upgradeModel == null || upgradeModel.getAppupdateInfo() == null) {
            return;
        }
        DialogButtonConfig config = createDialogConfig(true);
        ignoreCheckState = -1;
        if (canShowDialog(upgradeModel)) {
            if (ExtendUtils.DialogIgnore.isIgnored(upgradeModel.getAppupdateInfo())) {
                UpgradeLog.debug("UpgradeDialogHelper", "auto upgrade is stop because Ignore Version");
                return;
            }

            if (ExtendUtils.DialogIgnore.isIgnoreTimeExceeded(upgradeModel.getAppupdateInfo())) {
                addIgnoreVersionOption(config);
            }
        }
        config.putIntValue(1, 4);
        config.putIntValue(9, 9);
        config.putIntValue(11, 14);
        config.putIntValue(13, 55);
        config.putClickListener(11,
                new DialogButtonAction(context, new InstallClickListener(this, filePath), upgradeModel, 1, config.getClickListeners()));
        config.putClickListener(13,
                new DialogButtonAction(context, new DialogClickListener(this), upgradeModel, 5, config.getClickListeners()));
        ExtendUtils.reportEvent("00006|165", upgradeModel);
        UiModuleBridge.getInstance().setUpdateInfo(config);
        showDialog();
    }

    /**
     * Returns early when the model or update info is missing, when the daily limit in the existing
     * comment applies, or when dialogs are allowed and the version is ignored. The limit counts
     * showings through ExtendUtils2, not through showCount.
     */
    public final void showRemindUpgradeDialog() {
        UpgradeLog.debug("UpgradeDialogHelper", "showNormalRemindUpgradeDialog");
        if (upgradeModel == null || upgradeModel.getAppupdateInfo() == null) {
            return;
        }
        long lastShowTime = ExtendUtils2.getDialogShowTimes().getTimestamp();
        // at most three reminders a day unless overseas or the flag is set
        if (!ExtendUtils.isOverseas() &&
                !BitFlagUtils.hasFlag(Integer.valueOf(upgradeModel.getAppupdateInfo().modeFlag), Integer.valueOf(67108864)) &&
                DateUtils.isToday(lastShowTime) && ExtendUtils2.getDialogShowTimes().getShowTimes() >= 3) {
            UpgradeLog.debug("UpgradeDialogHelper", "auto upgrade is stop because show times limit");
            return;
        }
        DialogButtonConfig config = createDialogConfig(true);
        ignoreCheckState = -1;
        if (canShowDialog(upgradeModel)) {
            if (ExtendUtils.DialogIgnore.isIgnored(upgradeModel.getAppupdateInfo())) {
                UpgradeLog.debug("UpgradeDialogHelper", "auto upgrade is stop because Ignore Version");
                return;
            }
            if (ExtendUtils.DialogIgnore.isIgnoreTimeExceeded(upgradeModel.getAppupdateInfo())) {
                addIgnoreVersionOption(config);
            } else if (!VivoOsUtils.isFuntouchAtLeast12()) {
                config.putIntValue(7, 9);
                config.setCheckListener(new IgnoreCheckListener(this));
            }
        }
        config.putIntValue(11, 57);
        config.putIntValue(13, 55);
        config.putClickListener(13,
                new DialogButtonAction(context, new CloseDialogListener(this, "showRemindUpgradeDialog"), upgradeModel, 5, config.getClickListeners()));

        ExtendUtils.reportEvent("00002|165", upgradeModel);

        if (!ExtendUtils.isOverseas() &&
                !BitFlagUtils.hasFlag(Integer.valueOf(upgradeModel.getAppupdateInfo().modeFlag), Integer.valueOf(67108864))) {
            // lastShowTime was read at the top, before anything is recorded, so a last showing on
            // an earlier day clears the stored count before setDialogShowTimes is called. When
            // overseas, or when the flag is set, neither call runs.
            if (!DateUtils.isToday(lastShowTime)) {
                UpgradeLog.debug("UpgradeDialogHelper", "time is update,clear limit show times");
                ExtendUtils2.clearShowTimes();
            }
            ExtendUtils2.setDialogShowTimes();
        }
        UiModuleBridge.getInstance().setUpdateInfo(config);
        showDialog();
    }

    /**
     * Not cancelable; it differs from the server and file-size error dialogs only in key 10 (1
     * here), its tag and its log line.
     */
    public final void showNetErrorDialog() {
        UpgradeLog.debug("UpgradeDialogHelper", "showNormalNetErrorDialog");
        DialogButtonConfig config = createDialogConfig(false);
        config.setButtonStyle(1);
        config.putIntValue(10, 1);
        config.putIntValue(11, 11);
        config.putIntValue(13, 19);
        addDialogListener(config, "showNormalNetErrorDialog");
        UiModuleBridge.getInstance().setUpdateInfo(config);
        ActivityLifecycleBridge activityBridge = UiModuleBridge.getInstance().getActivityCallback();
        if (activityBridge != null) {
            if (activityBridge.isForeground()) {
                updateDialog();
            } else {
                showDialog();
            }
        }
    }

    /**
     * Same shape as the network error dialog, with key 10 set to 59.
     */
    public final void showServerErrorDialog() {
        UpgradeLog.debug("UpgradeDialogHelper", "showServerErrorDialog");
        DialogButtonConfig config = createDialogConfig(false);
        config.setButtonStyle(1);
        config.putIntValue(10, 59);
        config.putIntValue(11, 11);
        config.putIntValue(13, 19);
        addDialogListener(config, "showServerErrorDialog");
        UiModuleBridge.getInstance().setUpdateInfo(config);
        ActivityLifecycleBridge activityBridge = UiModuleBridge.getInstance().getActivityCallback();
        if (activityBridge != null) {
            if (activityBridge.isForeground()) {
                updateDialog();
            } else {
                showDialog();
            }
        }
    }

    /**
     * Unlike the other two error dialogs it is built cancelable, sets key 10 to 61 and writes no
     * log line on entry.
     */
    public final void showFileSizeErrorDialog() {
        DialogButtonConfig config = createDialogConfig(true);
        config.setButtonStyle(1);
        config.putIntValue(10, 61);
        config.putIntValue(11, 11);
        config.putIntValue(13, 19);
        addDialogListener(config, "updateDialogWhenFileSizeCheckError");
        UiModuleBridge.getInstance().setUpdateInfo(config);
        ActivityLifecycleBridge activityBridge = UiModuleBridge.getInstance().getActivityCallback();
        if (activityBridge != null) {
            if (activityBridge.isForeground()) {
                updateDialog();
            } else {
                showDialog();
            }
        }
    }

    /**
     * Pushes getRealSize to the notification bridge. It is skipped when the bridge, the model or
     * its update info is missing.
     */
    public final void updateDialogSize() {
        if (UiModuleBridge.getInstance().getNotification() != null) {
            if (upgradeModel != null && upgradeModel.getAppupdateInfo() != null) {
                UiModuleBridge.getInstance().getNotification().setApkSize(upgradeModel.getAppupdateInfo().getRealSize());
            }
        }
    }

    /**
     * Same fraction-to-percent scaling as updateDownloadPercent, but sent to the notification
     * bridge.
     */
    public static void setProgressPercent(float percent) {
        if (UiModuleBridge.getInstance().getNotification() != null) {
            UiModuleBridge.getInstance().getNotification().notifyProgress((int) (percent * 100));
        }
    }

    /**
     * Expects an already scaled value, unlike setProgressPercent.
     */
    public static void setProgress(int progress) {
        if (UiModuleBridge.getInstance().getNotification() != null) {
            UiModuleBridge.getInstance().getNotification().notifyProgress(progress);
        }
    }

    /**
     * Returns false when the model or its update info is missing, or when mode flag 67108864 is
     * set; only a present model without that flag gives true.
     */
    public static boolean canShowDialog(UpgradeController upgradeModel) {
        if (upgradeModel == null || upgradeModel.getAppupdateInfo() == null) {
            return false;
        }
        boolean silent = BitFlagUtils.hasFlag(
                Integer.valueOf(upgradeModel.getAppupdateInfo().modeFlag),
                Integer.valueOf(67108864)
        );

        return !silent;
    }

    /**
     * Built from a bare DialogButtonConfig instead of createDialogConfig, so keys 1, 2, 4, 21 and
     * 22 and dismiss-on-click are not set. It is cancelable with button style 2. Key 11 goes to
     * AppStoreListener, key 13 closes, and the key 7 checkbox uses AppStoreDismissListener.
     */
    public final void showAppStoreDialog() {
        UpgradeLog.debug("UpgradeDialogHelper", "showNormalAppStoreDialog");
        showCount = 0;
        DialogButtonConfig config = new DialogButtonConfig();
        config.setButtonStyle(2);
        config.setCancelable(true);
        config.putIntValue(5, 52);
        config.putIntValue(11, 54);
        config.putClickListener(11,
                new DialogButtonAction(context, new AppStoreListener(this), upgradeModel, 7, config.getClickListeners()));

        config.putIntValue(13, 55);
        config.putClickListener(13,
                new DialogButtonAction(context, new CloseDialogListener(this, "showAppStoreDialog"), upgradeModel, 8, config.getClickListeners()));

        config.putIntValue(7, 53);
        config.setCheckListener(new AppStoreDismissListener(this));

        UiModuleBridge.getInstance().setUpdateInfo(config);
        ExtendUtils.reportEvent("00023|165", upgradeModel, null);
        showDialog();
    }

    /**
     * Passes the text and status to the event reporter's showText with this helper's context; it
     * does nothing when no reporter is registered.
     */
    public final void reportDialogStatus(String event, int status) {
        if (ModuleBridgeManager.getInstance().getEventReporter() != null) {
            ModuleBridgeManager.getInstance().getEventReporter().showText(context, event, status);
        }
    }

    public void onDialogEvent(String event, boolean result) {
    }

    public void onDialogEventWithFlags(String event, boolean isRemind, boolean isSilent, boolean hasChecked) {
    }

    public void onDialogResult(String event, boolean result) {
    }

    /**
     * Base config for every dialog except the app-store one, with fixed keys 1, 2, 4 and 21. With
     * update info present, dismiss-on-click follows mode flag 67108864, and key 22 is added only
     * when patch is non-empty. With no model, only the fixed keys and the cancelable setting are
     * applied.
     */
    public DialogButtonConfig createDialogConfig(boolean isCancelable) {
        DialogButtonConfig config = new DialogButtonConfig();
        config.putIntValue(1, 3);
        config.putIntValue(2, 2);
        config.putIntValue(21, 21);
        config.putIntValue(4, 2);

        config.setCancelable(isCancelable);
        UpgradeLog.debug("UpgradeDialogHelper", "canUseBackKey:" + isCancelable);

        if (upgradeModel != null && upgradeModel.getAppupdateInfo() != null) {
            config.setDismissOnClick(BitFlagUtils.hasFlag(upgradeModel.getAppupdateInfo().modeFlag, 67108864));
            if (!TextUtils.isEmpty(upgradeModel.getAppupdateInfo().patch)) {
                config.putIntValue(22, 22);
            }
        }
        return config;
    }

    /**
     * For example, after addIgnoreVersionOption the event carries isCheckIgnoreVersion="1"; while
     * the state is -1, the params map stays null.
     */
    public final void reportEvent(String eventId) {
        HashMap<String, String> otherParams = null;
        if (ignoreCheckState != -1) {
            otherParams = new HashMap<>();
            otherParams.put("isCheckIgnoreVersion", String.valueOf(ignoreCheckState));
        }
        ExtendUtils.reportEvent(eventId, upgradeModel, otherParams);
    }

    /**
     * Sets the state to 1 before attaching the key 7 = 58 checkbox with IgnoreVersionListener, so
     * events reported from this dialog carry the flag.
     */
    public final void addIgnoreVersionOption(DialogButtonConfig config) {
        ignoreCheckState = 1;
        config.putIntValue(7, 58);
        config.setCheckListener(new IgnoreVersionListener(this));
    }

    /**
     * Resolves textId through getLocalizedString and hands it, with the view, to the download
     * bridge's announceText.
     */
    public static void setDialogButtonText(View view, int textId) {
        UiModuleBridge.getInstance().getDownloadBridge().announceText(view,
                ExtendUtils2.getLocalizedString(textId));
    }

    /**
     * Post-increment: right after a reset to 0, the call returns 0 and leaves the count at 1.
     */
    public static int incrementShowCount(UpgradeDialogHelper helper) {
        return helper.showCount++;
    }

    public static int getShowCount(UpgradeDialogHelper helper) {
        return helper.showCount;
    }

    public static NormalAppStoreGuide getUpgradeHandler(UpgradeDialogHelper helper) {
        return helper.upgradeHandler;
    }

}
