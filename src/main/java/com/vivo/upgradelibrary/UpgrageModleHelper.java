/*
 * Serves as the single entry point of the upgrade component. initialize wires the bridges,
 * listeners, installer and the upgrade-level-to-class map into ModuleBridgeManager and
 * UiModuleBridge, marks ProgressStateStore started and fires a first light query. The three query
 * entry points all funnel into runQuery, which applies the configure's bit flags, picks a minimal,
 * reduced or full flow thread and hands it to AppRequestManager under the package name. Most
 * dialog, notification, install and download methods are thin forwards to those shared singletons,
 * so they act on whatever initialize has put there. reportUpgradeSuccess compares version codes
 * kept in SharedPrefs with the installed one and then stores the current code, so the same upgrade
 * is not reported twice.
 */
package com.vivo.upgradelibrary;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.bean.Identifier;
import com.vivo.upgradelibrary.common.listener.UpgradeListener;
import com.vivo.upgradelibrary.common.interfaces.AppBackGroundState;
import com.vivo.upgradelibrary.common.interfaces.ICountryCode;
import com.vivo.upgradelibrary.common.interfaces.IUserConfig;
import com.vivo.upgradelibrary.common.interfaces.OnActivityMultiWindowChangedCallback;
import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.interfaces.OnInstallCallback;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeButtonOnClickListener;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.common.interfaces.ToastListener;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BitFlagUtils;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.modulebridge.ProgressStateStore;
import com.vivo.upgradelibrary.common.modulebridge.UiModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.UiSecurityManager;
import com.vivo.upgradelibrary.common.modulebridge.bridge.DialogBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.INotification;
import com.vivo.upgradelibrary.common.prefs.SharedPrefs;
import com.vivo.upgradelibrary.common.request2.RequestThread;
import com.vivo.upgradelibrary.common.request.AppRequestManager;
import com.vivo.upgradelibrary.common.request.QueryResultDispatcher;
import com.vivo.upgradelibrary.common.upgradeflow.FullUpgradeFlow;
import com.vivo.upgradelibrary.common.upgradeflow.MinimalUpgradeFlow;
import com.vivo.upgradelibrary.common.upgradeflow.ReducedUpgradeFlow;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeController;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeManager;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadManager;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.moduleui.bridge.InstallDialogBridge;
import com.vivo.upgradelibrary.moduleui.common.UIModuleManager;
import com.vivo.upgradelibrary.moduleui.dialog.UpgradeDialogManager;
import com.vivo.upgradelibrary.moduleui.notify.NotifyManager;
import com.vivo.upgradelibrary.moduleui.toast.ToastDisplay;
import com.vivo.upgradelibrary.normal.AppSignatureBuilder;
import com.vivo.upgradelibrary.normal.NormalAppUpdateInfo;
import com.vivo.upgradelibrary.normal.NormalBridge;
import com.vivo.upgradelibrary.normal.NormalUrlPathImpl;
import com.vivo.upgradelibrary.normal.activity.ActivityCallback;
import com.vivo.upgradelibrary.normal.report.ReportManager;
import com.vivo.upgradelibrary.normal.request.AppUpdateRequest;
import com.vivo.upgradelibrary.normal.upgrademode.ForceUpgrade;
import com.vivo.upgradelibrary.normal.upgrademode.LightDownloadAndSilentUpgrade;
import com.vivo.upgradelibrary.normal.upgrademode.NormalUpgrade;
import com.vivo.upgradelibrary.normal.upgrademode.SilentInternalUpgrade;
import com.vivo.upgradelibrary.normal.upgrademode.SlientDownloadAndExitUpgrade;
import com.vivo.upgradelibrary.normal.upgrademode.SlientDownloadAndNotifyUpgrade;
import com.vivo.upgradelibrary.normal.upgrademode.SlientDownloadAndSlientUpgrade;
import com.vivo.upgradelibrary.normal.upgrademode.install.UpgradeInstallHelper;
import com.vivo.upgradelibrary.normal.upgrademode.install.appstore.AppStoreInstallHelper;
import com.vivo.upgradelibrary.upmode.InstallOptimal;
import com.vivo.upgradelibrary.upmode.UpgradeStateCallBack;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.upmode.notifymode.NotifyDealer;

import java.util.HashMap;

/**
 * <p>升级组件触发的帮助类。</p>
 * <p>使用时候,请确保在使用前调用<code>initialize()</code>方法进行初始化。</p>
 */
public class UpgrageModleHelper {
    /**
     * Copied from BitFlagUtils.defaultFlag once, when this class is initialized.
     */
    public static final int DEFAULT_FLAG =
            BitFlagUtils.defaultFlag;

    /**
     * 提醒升级
     */
    public static final int LEVEL_NORMAL_UPGRADE = 1;

    /**
     * 静默升级通知栏显示
     */
    public static final int LEVEL_SLIENT_DOWNLOAD_AND_NOTIFY_UPGRADE = 2;

    /**
     * 强制升级
     */
    public static final int LEVEL_FORCE_UPGRADE = 3;

    /**
     * 手动升级
     */
    public static final int LEVEL_HAND_UPGRADE = 5;

    /**
     * 线下强更
     */
    public static final int LEVEL_WIFI_FORCE_UPGRADE = 6;

    /**
     * 静默升级,点击通知栏退出
     */
    public static final int LEVEL_SLIENT_DOWNLOAD_AND_EXIT_UPGRADE = 7;

    /**
     * Bound to SlientDownloadAndSlientUpgrade in the typeClassMap built by initialize, like levels
     * 1, 2, 3, 7, 9 and 10.
     */
    public static final int LEVEL_SLIENT_DOWNLOAD_AND_SLIENT_UPGRADE = 8;

    /**
     * 对内静默
     */
    public static final int LEVEL_SILENT_UPGRADE_IN_INTERNAL = 9;

    /**
     * Gets no entry in the typeClassMap that initialize builds.
     */
    public static final int LEVEL_NONE = -1;

    /**
     * 使用增量升级的标志
     */
    public static final int FLAG_SUPPORT_PATCH_UPDATE = 2;

    /**
     * 用户使用检查升级的标志,此情况如果无升级则有toast；如果有升级并弹出升级对话框,
     * 如果上一次是未处理的状态,那么会直接显示对话框。
     */
    public static final int FLAG_CHECK_BY_USER = 67108864;

    /**
     * 设置忽略升级等级不足的升级弹出对话框的(LEVEL_NONE弹出的弹出对话框)
     */
    public static final int FLAG_SHOW_DIALOG_IGNORE_UPGRADE_LEVEL = 8;

    /**
     * 33554432 is the single bit 1 << 25, so it can be OR-ed with the other FLAG_ values without
     * overlap.
     */
    public static final int FLAG_DOWNLOAD_DIALOG_HAS_BACKGROUND_BTN = 33554432;

    /**
     * 512 is the single bit 1 << 9.
     */
    public static final int FLAG_DIALOG_BACKGROUND_COLOR_WHITE = 512;
    /**
     * Public and mutable; this class neither reads nor writes it.
     */
    public static boolean sInstalling = false; // 标识是否正在安装中

    /**
     * Created lazily by getBuilder and then reused for the life of the singleton.
     */
    private UpgradeModleBuilder.Builder builder = null;

    /**
     * 单例化。
     *
     * @return 实例对象
     */
    public static UpgrageModleHelper getInstance() {
        // The instance is built by the JVM when InstanceHolder is first loaded, which happens on
        // the first call here, so no explicit locking is used.
        return InstanceHolder.get();
    }

    /**
     * 阻断下载操作。
     */
    public void tryStopDownload() {
        // The download task is keyed by this app's package name, so only that task is paused.
        DownloadManager.getInstance().
                pauseTask(PackageInfoManager.getInstance().getPackageName());
    }

    /**
     * 阻断检测查询。
     */
    public void doStopQuery() {
        ProgressStateStore.getInstance().setGlobalEnabled(true);
        // Cancels whatever request AppRequestManager is running, which includes a flow thread that
        // runQuery handed to it through doQueryProgress.
        AppRequestManager.getInstance().cancelCurrent();
    }

    /**
     * 触发下载。(兼容老接口)
     *
     * @param updateInfo AppUpdateInfo
     */
    public void doDownloadProgress(final AppUpdateInfo updateInfo) {
        // Each shorter overload fills the missing callbacks with null and ends in the
        // four-argument form.
        doDownloadProgress(updateInfo, null, null);
    }

    /**
     * <p>执行升级进程。</p>
     *
     * @param updateInfo 升级查询结果
     * @param callback   退出应用回调
     */
    public void doDownloadProgress(final AppUpdateInfo updateInfo,
                                   OnExitApplicationCallback callback) {
        doDownloadProgress(updateInfo, callback, null);
    }

    /**
     * <p>执行升级进程。</p>
     *
     * @param updateInfo 升级查询结果
     * @param listener   按钮监听回调
     */
    public void doDownloadProgress(final AppUpdateInfo updateInfo,
                                   OnUpgradeButtonOnClickListener listener) {
        doDownloadProgress(updateInfo, null, listener);
    }

    /**
     * <p>执行升级进程。</p>
     *
     * @param updateInfo 升级查询结果
     * @param listener   按钮监听回调
     */
    public void doDownloadProgress(final AppUpdateInfo updateInfo,
                                   OnExitApplicationCallback callback
            , OnUpgradeButtonOnClickListener listener) {
        // Every overload reaches UpgradeManager through here with the same fixed false as the last
        // argument.
        UpgradeManager.getInstance().doUpdate(updateInfo,
                callback, listener, false);
    }

    /**
     * Shared by the three query entry points. They differ only in the configure, the listener, the
     * exit callback, isRetry and updateMsg. doLightUpdateProgress passes (flag 16 configure, null,
     * null, true, message), doQueryProgress passes (configure, listener, callback, false, "") and
     * doUpdateProgress passes (configure, null, callback, true, "").
     */
    private static void runQuery(UpgradeConfigure configure,
                                 OnUpgradeQueryListener listener,
                                 OnExitApplicationCallback callback,
                                 boolean isRetry,
                                 final String updateMsg) {
        // 应用配置
        BitFlagUtils.applyConfigure(configure);
        // Assigned in exactly one of the three branches below, so it is always set before the
        // handler and the exit callback are attached.
        RequestThread<AppUpdateInfo> queryThread;
        // The flags are checked in a fixed order: FLAG_CHECK_BY_USER wins over
        // FLAG_SHOW_DIALOG_IGNORE_UPGRADE_LEVEL, and only when neither is set does the flow fall
        // to the full query. A configure carrying both runs only the minimal user flow.
        if (BitFlagUtils.hasFlag(BitFlagUtils.currentFlag(),
                FLAG_CHECK_BY_USER)) {
            UpgradeLog.debug("UpgrageModleHelper",
                    "flag is INNER_FLAG_CHECK_BY_USER");
            // Each flow gets a fixed string code: "1" for this minimal flow, "4" for the reduced
            // flow, and "0", "2" or "3" for the full flow.
            queryThread =
                    new MinimalUpgradeFlow(PackageInfoManager.getInstance().getPackageName(),
                            AppRequestManager.getInstance(),
                            isRetry,
                            "1");
        } else if (BitFlagUtils.hasFlag(BitFlagUtils.currentFlag(),
                FLAG_SHOW_DIALOG_IGNORE_UPGRADE_LEVEL)) {
            UpgradeLog.debug("UpgrageModleHelper",
                    "flag is INNER_FLAG_SHOW_DIALOG_IGNORE_UPGRADE_LEVEL");
            queryThread =
                    new ReducedUpgradeFlow(PackageInfoManager.getInstance().getPackageName(),
                            AppRequestManager.getInstance(),
                            isRetry, "4");
        } else {
            // Reached only when neither FLAG_CHECK_BY_USER nor
            // FLAG_SHOW_DIALOG_IGNORE_UPGRADE_LEVEL is set in the current flag.
            UpgradeLog.debug("UpgrageModleHelper", "flag is AUTO");

            // 原始更新来源
            String orginCode;
            // The current flag is read after applyConfigure, so this tests the bit from this
            // configure. With bit 16 set and updateMsg null, as in initialize's call,
            // TextUtils.isEmpty is true and the code is "3". A non-empty message gives "2", and
            // without bit 16 the code is "0" whatever the message.
            if (BitFlagUtils.hasFlag(BitFlagUtils.currentFlag(),
                    16)) {
                // 更新来源为轻推
                orginCode = TextUtils.isEmpty(updateMsg) ?
                        "3" :
                        "2";
            } else {
                orginCode =
                        "0";
            }
            // updateMsg is passed through unchanged to the full flow; the other two flows never
            // receive it.
            queryThread = new FullUpgradeFlow(
                    PackageInfoManager.getInstance().getPackageName(),
                    AppRequestManager.getInstance(),
                    isRetry,
                    updateMsg,
                    orginCode);

        }
        // Both the result handler and the exit callback are attached before the thread is queued.
        // listener is null for the light and settings entry points, so those queries are
        // dispatched without a caller callback.
        queryThread.setQueryHandler(new QueryResultDispatcher(listener));
        queryThread.setExitCallback(callback);
        // The query is keyed by package name, the same key tryStopDownload uses to pause the
        // download task.
        AppRequestManager.getInstance().doQueryProgress(
                PackageInfoManager.getInstance().getPackageName(),
                queryThread);
    }

    /**
     * 触发查询的操作, 后台触发轻量级更新，不传Retry参数
     */
    public void doLightUpdateProgress(final String updateMsg) {
        // An empty or null message changes only the log tag here. The query below is the same
        // either way, but runQuery tests the message again when it chooses the origin code.
        if (TextUtils.isEmpty(updateMsg)) {
            UpgradeLog.debug("UpgrageModleHelper",
                    "flag is INNER_FLAG_CHECK_BY_PUSH_RETRY");
        } else {
            UpgradeLog.debug("UpgrageModleHelper",
                    "flag is INNER_FLAG_CHECK_BY_PUSH");
        }
        // Always a retry with no listener and no exit callback. initialize calls this with a null
        // message right after marking the store started.
        runQuery(UpgradeConfigure.getConfigure(16),
                null,
                null,
                true,
                updateMsg);
    }

    /**
     * 触发查询的操作, 前台触发轻量级更新，需要传入一个UpgradeConfigure,
     * 用于自定义设置检查查询的bit位的标志
     *
     * @param configure            用于检查查询的设置的值。如果直接使用系统默认值，可以调用<code>getConfigure(int  type)</code>
     * @param queryListener        关于UpgradeResult的回调
     * @param exitApplicationCallback 关于升级过程的回调
     */
    public void doQueryProgress(UpgradeConfigure configure,
                                OnUpgradeQueryListener queryListener,
                                OnExitApplicationCallback exitApplicationCallback) {
        // Foreground query: isRetry is false and updateMsg is "". In the full flow with bit 16
        // set, that empty message gives origin code "3".
        runQuery(configure, queryListener,
                exitApplicationCallback, false, "");
    }

    /**
     * 使用在设置中触发查询的操作。需要传入一个UpgradeConfigure
     *
     * @param configure               用于检查查询的设置的值。如果直接使用系统默认值，可以调用<code>getConfigure(int  type)</code>
     * @param exitApplicationCallback 关于升级过程的回调
     */
    public void doUpdateProgress(UpgradeConfigure configure,
                                 OnExitApplicationCallback exitApplicationCallback) {
        // Same as doQueryProgress except that isRetry is true and no query listener is attached.
        runQuery(configure, null,
                exitApplicationCallback, true, "");
    }

    public void doClearWork() {
    }

    /**
     * 根据当前的版本来确定是否需要上报升级成功的情况
     */
    public static void reportUpgradeSuccess() {
        // 本地埋点
        int originVersion = SharedPrefs.getSharedPrefs().getInt(
                "vivo_upgrade_level", 1);
        // Defaults are 1 for both levels and -1 for both version codes when nothing has been
        // stored yet.
        int originCode = SharedPrefs.getSharedPrefs().getInt(
                "vivo_upgrade_origin_level",
                1);
        int oldVersionCode = SharedPrefs.getSharedPrefs().getInt(
                "vivo_upgrade_pref_version_code",
                -1);
        int newVersionCode = SharedPrefs.getSharedPrefs().getInt(
                "vivo_upgrade_new_version_code",
                -1);
        // The long version code is narrowed to int so it can be compared with the int codes kept
        // in prefs.
        int currentVersionCode = (int) PackageInfoManager.getInstance().getVersionCode();
        UpgradeLog.info("UpgrageModleHelper",
                "old version: " + oldVersionCode
                        + " , new version: " + currentVersionCode
                        + " target version: " + newVersionCode);
        // 判断是否不需要上报升级的消息
        if (-1
                == oldVersionCode || oldVersionCode >= currentVersionCode) {
            UpgradeLog.info("UpgrageModleHelper", "do not report : " +
                    "ORIGIN_CODE_UPDATE_SUCCESS");
            return;
        }
        UpgradeLog.info("UpgrageModleHelper", "do report : " +
                "ORIGIN_CODE_UPDATE_SUCCESS");
        // One editor gathers the optional removal and the version update, and both are committed
        // together at the end.
        SharedPreferences.Editor editor = SharedPrefs.getSharedPrefs().edit();
        // Only an install that lands exactly on the stored target code is reported through
        // notifyStatus. Example: target 101 and installed 101 reports; target 102 and installed
        // 101 skips the report but still stores 101 below.
        if (currentVersionCode == newVersionCode) {
            // 判断是否是SDK主动触发的升级
            // versionCode相等说明是SDK主动触发
            UpgradeLog.info("UpgrageModleHelper",
                    "upgrade success from sdk");
            // The stored setup time is sent as a decimal string and is removed only on this
            // reporting path.
            long durationTime = SharedPrefs.getSharedPrefs().
                    getLong("vivo_upgrade_setup_time");
            UpgradeListener upgradeListener
                    = ModuleBridgeManager.getInstance().getUiListener();
            PackageInfoManager.getInstance().getPackageName();
            // 上报升级成功的消息
            upgradeListener.notifyStatus(originVersion,
                    originCode, Integer.toString(newVersionCode),
                    SharedPrefs.getSharedPrefs().getString("vivo_upgrade_setup_way", ""),
                    String.valueOf(durationTime));
            editor.remove("vivo_upgrade_setup_time");
        }
        // 更新当前的版本号
        editor.putInt("vivo_upgrade_pref_version_code",
                currentVersionCode);
        SharedPrefs.getSharedPrefs();
        // Nothing is written to prefs until this commit.
        SharedPrefs.SharedPreferenceManager.commitEditor(editor);
        UpgradeLog.info("UpgrageModleHelper",
                "old version: " + oldVersionCode
                        + " new version: " + currentVersionCode
                        + " update success ");
    }


    /**
     * Holder class for the lazy singleton.
     */
    private static final class InstanceHolder {
        private static UpgrageModleHelper instance = new UpgrageModleHelper();

        public static UpgrageModleHelper get() {
            return instance;
        }
    }

    /**
     * Private, so getInstance is the only way to obtain the helper.
     */
    private UpgrageModleHelper() {

    }

    /**
     * 设置多窗口的情况
     *
     * @param multiWindowCallback the multiWindowCallback to set
     */
    public void setOnActivityMultiWindowChangedCallback(
            OnActivityMultiWindowChangedCallback multiWindowCallback) {
        UiModuleBridge.getInstance().setMultiWindowCallback(multiWindowCallback);
    }

    /**
     * 设置应用的前后台状态
     *
     * @param state 前后台状态
     */
    public void setAppBackGroundState(AppBackGroundState state) {
        // Forwards to the activity callback held by UiModuleBridge; initialize registers an
        // ActivityCallback there.
        UiModuleBridge.getInstance().getActivityCallback().updateState(state);
    }

    /**
     * 注册升级全局通知数据的接口。
     *
     * @param notifDealder the notifDealder to set
     */
    public void setNotifyDealer(NotifyDealer notifDealder) {
        // Passes the dealer straight to UiModuleBridge, which dispatches the notification data.
        UiModuleBridge.getInstance().dispatchNotification(notifDealder);
    }

    public void initialize(Application application, Identifier identifier) {
        // Passes a null IUserConfig, which then reaches setUserConfig unchanged.
        initialize(application, identifier, null);
    }

    /**
     * Created on first call and reused, so every caller of the singleton shares one Builder.
     */
    public UpgradeModleBuilder.Builder getBuilder() {
        if (builder == null) {
            builder = new UpgradeModleBuilder.Builder();
        }
        return builder;
    }

    /**
     * Non-static inner class, so an instance needs an enclosing helper, as inside initialize. It
     * is the only exception initialize lets escape.
     */
    public class NoWriteSecureException extends RuntimeException {
        public NoWriteSecureException(String message) {
            super(message);
        }
    }

    /**
     * 注册升级组件，必须先注册，才能使用静默安装
     *
     * @param application
     * @param identifier
     */
    public void initialize(Application application, Identifier identifier, IUserConfig config) {
        //初始化流程成功后才算初始化成功
        if (application == null) {
            // A null application returns before anything is marked started, so a later call can
            // still initialize.
            return;
        }

        // Once markStarted has run, repeated calls skip the whole block, including the first light
        // query.
        if (!ProgressStateStore.getInstance()
                .isStarted()) {
            try {
                // The permission check runs only when ExtendUtils.isOverseas() is false; otherwise
                // initialization goes straight to the module setup.
                if (!ExtendUtils.isOverseas()) {
                    PackageManager pm = application.getPackageManager();
                    if (pm != null) {
                        //检查当前包的签名是否为系统签名，只有系统签名才能有权限
                        int result = pm.checkSignatures("android", application.getPackageName());
                        if (result != PackageManager.SIGNATURE_MATCH) {
                            UpgradeLog.debug("UpgrageModleHelper", "This is not system signature app ,do not need WRITE_SECURE_SETTINGS permission.");
                        } else if (pm.checkPermission("android.permission.WRITE_SECURE_SETTINGS", application.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                            //检查权限是否有，debug包直接抛出异常，否则只打印
                            if ((application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                                throw new NoWriteSecureException("domestic app must have WRITE_SECURE_SETTINGS permission!!!");
                            }
                            UpgradeLog.warn("UpgrageModleHelper", "domestic app must have WRITE_SECURE_SETTINGS permission!!!");
                        }
                    }
                }
            } catch (NoWriteSecureException exception) {
                // Rethrown so that the broad catch below, which only logs, cannot swallow it.
                throw exception;
            } catch (Exception e) {
                //其他异常只打印
                UpgradeLog.error("UpgrageModleHelper", "checkWriteSecurePermission error : ", e);
            }

            ModuleBridgeManager moduleBridgeManager = ModuleBridgeManager.getInstance();
            // If module init fails, the method returns before markStarted, leaving the helper
            // uninitialized and retryable.
            if (!moduleBridgeManager.init(application)) {
                return;
            }
            // The app id and token are fixed literals, not taken from the host application.
            moduleBridgeManager.setAppId("com.vivo.upgradelibrary");
            moduleBridgeManager.setAppToken("6.4.9.0");
            moduleBridgeManager.initSessionCode();
            moduleBridgeManager.setIdentifierProvider(identifier);
            moduleBridgeManager.setUserConfig(config);
            UiModuleBridge.getInstance().registerActivityCallback(new ActivityCallback());

            moduleBridgeManager.setAppUpdateInfoClass(NormalAppUpdateInfo.class);
            moduleBridgeManager.setAppDirProvider(new NormalUrlPathImpl());
            moduleBridgeManager.setUiListener(new ReportManager());
            // This download bridge is what the dialog methods below look up; before it is set,
            // those methods return early.
            UiModuleBridge.getInstance().setDownloadBridge(new UpgradeDialogManager(null));
            UiModuleBridge.getInstance().setInstallBridge(new InstallDialogBridge());
            ModuleBridgeManager.getInstance().setEventReporter(new ToastDisplay());
            UiModuleBridge.getInstance().setNotification(new NotifyManager(application));

            moduleBridgeManager.setSignatureBuilder(new AppSignatureBuilder());
            moduleBridgeManager.setBridgeClass(NormalBridge.class);
            moduleBridgeManager.setUpgradeClass(AppUpdateRequest.class);
            moduleBridgeManager.setInstaller(AppStoreInstallHelper.getInstance());
            //设置安全模块
            moduleBridgeManager.setSecurityManager(new UiSecurityManager());

            // Raw map from upgrade level to handler class. The keys match the LEVEL_ constants
            // above, plus 10 for the light mode.
            HashMap typeClassMap = new HashMap();
            typeClassMap.put(1, NormalUpgrade.class);
            typeClassMap.put(3, ForceUpgrade.class);
            typeClassMap.put(2, SlientDownloadAndNotifyUpgrade.class);
            typeClassMap.put(7, SlientDownloadAndExitUpgrade.class);
            typeClassMap.put(8, SlientDownloadAndSlientUpgrade.class);
            if (!ExtendUtils.isOverseas()) {
                // Level 9 is registered only in the domestic case, under the same isOverseas test
                // used for the permission check.
                typeClassMap.put(9, SilentInternalUpgrade.class);
            }
            //LEVEL_LIGHT_DOWNLOAD_AND_SLIENT_UPGRADE
            typeClassMap.put(10, LightDownloadAndSilentUpgrade.class);
            moduleBridgeManager.setTypeClassMap(typeClassMap);
            // (A line here handed the report listener an object that names nothing in the code:
            // "getUiListener().setListener(new BluetoothDeviceWrapper(this))"; UpgradeListener has no
            // such member and setUiListener above already initialises the listener.)
            // The started mark is set only after every bridge, listener and the level-to-class map
            // are in place, so isInited only reports true once queries can be handled; the first
            // light query is sent right after.
            ProgressStateStore.getInstance().markStarted();
            // The first query is a light retry query with a null message.
            getInstance().doLightUpdateProgress(null);
        }
    }

    /**
     * 获取是否已初始化
     *
     * @return 返回初始化的状态
     */
    public boolean isInited() {
        // True only after initialize has completed every setup step and called markStarted.
        return ProgressStateStore.getInstance().isStarted();
    }

    /**
     * 判断是否强制升级
     *
     * @return
     */
    public boolean isForceMode() {
        // Force mode means the controller's level equals LEVEL_FORCE_UPGRADE (3).
        UpgradeController controller
                = ModuleBridgeManager.getInstance().getUpgradeConfig();
        // With no controller yet this returns false.
        return (controller != null
                && controller.getUpgradeLevel() == LEVEL_FORCE_UPGRADE);
    }

    /**
     * 主界面销毁时的处理。
     */
    public void onMainActivityDestroy() {
        UpgradeLog.debug("UpgrageModleHelper", "onMainActivityDestroy");
        // Delegates to UpgradeInstallHelper, which runs any install it has been holding back.
        UpgradeInstallHelper.getInstance().installIfPending();
    }

    /**
     * 销毁Activity
     */
    public void destroyDialogActivity() {
        DialogBridge dialogBridge =
                UiModuleBridge.getInstance().getDownloadBridge();
        // Each dialog method does nothing when no download bridge is registered yet.
        if (dialogBridge == null) {
            return;
        }
        dialogBridge.destroyDialog();
    }

    /**
     * 隐藏dialog
     */
    public void hideDialog() {
        DialogBridge dialogBridge =
                UiModuleBridge.getInstance().getDownloadBridge();
        if (dialogBridge == null) {
            return;
        }
        // Dismisses the dialog kept by the download bridge; removeDialog and destroyDialogActivity
        // call other bridge methods.
        dialogBridge.dismissDialog();
    }

    /**
     * 显示dialog
     */
    public void showDialog() {
        DialogBridge dialogBridge =
                UiModuleBridge.getInstance().getDownloadBridge();
        if (dialogBridge == null) {
            return;
        }
        dialogBridge.showDialog();
    }

    /**
     * 移除dialog
     */
    public void removeDialog() {
        DialogBridge dialogBridge =
                UiModuleBridge.getInstance().getDownloadBridge();
        if (dialogBridge == null) {
            return;
        }
        dialogBridge.removeDialog();
    }

    /**
     * 是否显示
     *
     * @return
     */
    public boolean isDialogActivityShowing() {
        DialogBridge dialogBridge =
                UiModuleBridge.getInstance().getDownloadBridge();
        if (dialogBridge == null) {
            // With no bridge registered, no dialog can be active, so the result is false.
            return false;
        }
        return dialogBridge.isDialogActive();
    }

    /**
     * 主动取消类似于弹窗通知，悬浮窗等通知
     */
    public void forceCancelNotification(Context context) {
        INotification dialogBridge =
                UiModuleBridge.getInstance().getNotification();
        // Skipped silently when no notification object has been set; initialize sets a
        // NotifyManager.
        if (dialogBridge != null) {
            dialogBridge.resetNotification(context);
        }
    }

    /**
     * 注册UI界面使用静默安装的接口。
     *
     * @param callback the callback to set
     */
    public void setOnInstallCallback(OnInstallCallback callback) {
        // Stored in ModuleBridgeManager and read back by getOnInstallCallback.
        ModuleBridgeManager.getInstance().setInstallCallback(callback);
    }

    /**
     * 获取UI层的安装接口。
     *
     * @return 安装回调
     */
    public OnInstallCallback getOnInstallCallback() {
        return ModuleBridgeManager.getInstance().getInstallCallback();
    }

    public void setUpgradeStateCallBack(UpgradeStateCallBack upgradeStateCallBack) {
        UiModuleBridge.getInstance().setStateCallback(upgradeStateCallBack);
    }

    public void setmToastListener(ToastListener mToastListener) {
        // Stored as static state on ToastDisplay, so it applies across the process rather than to
        // this instance.
        ToastDisplay.setToastListener(mToastListener);
    }

    public InstallOptimal getInstallOptimal() {
        // Returns what registerBackInstaller last stored, or whatever UiModuleBridge held before
        // that.
        return UiModuleBridge.getInstance().getInstallOptimal();
    }

    /**
     * 注册发送退到后台安装的extra集合。
     *
     * @param installOptimal 后台安装接口
     */
    public void registerBackInstaller(InstallOptimal installOptimal) {
        UiModuleBridge.getInstance().setInstallOptimal(installOptimal);
    }

    /**
     * 一次点击，解析文件信息和发起安装。
     */
    public void triggerSInstall() {
        // Delegates directly to UiModuleBridge, which starts the silent install.
        UiModuleBridge.getInstance().triggerSilentInstall();
    }

    public void setCountryCode(ICountryCode countryCodeProvider) {
        // Stored on ModuleBridgeManager as the country code source.
        ModuleBridgeManager.getInstance().setCountryCode(countryCodeProvider);
    }

    public static boolean tryToRecoveryForForceUpgrade() {
        UIModuleManager uiModuleManger = UIModuleManager.getInstance();
        UpgradeLog.info("UIModuleManager", "tryToRecoveryForForceUpgrade()");
        // The controller comes from ModuleBridgeManager; it can be null before any upgrade has
        // been configured.
        UpgradeController controller
                = ModuleBridgeManager.getInstance().getUpgradeConfig();
        if (controller == null) {
            // 无事发生
            return false;
        } else {
            // Recovery is tried only in force upgrade mode; the return says whether it
            // was started, not whether it succeeded.
            if (controller.getUpgradeLevel() ==
                    LEVEL_FORCE_UPGRADE) {
                uiModuleManger.recoverUpgrade();
                return true;
            }
        }
        // Reached only when a controller exists but its level is not LEVEL_FORCE_UPGRADE.
        UpgradeLog.info("UIModuleManager", "not force upgrade mode, stop.");
        return false;
    }

    /**
     * 结束进程和销毁activity以后，重新启动,需要进行操作
     * 如果之前的状态是更新的状态,如果当前状态未更新完成,控制dialog显示和隐藏,
     * 如果当前状态已经结束更新过程,直接退出应用界面即可
     *
     * @return 返回是否恢复
     */
    public static boolean tryToRecoveryUpgrade() {
        UIModuleManager uiModuleManger = UIModuleManager.getInstance();
        // Unlike the force variant, this calls recoverUpgrade with no level check and returns its
        // result directly.
        boolean isRecover = uiModuleManger.recoverUpgrade();
        return isRecover;
    }

    public static boolean tryToSaveUpgradeState() {
        UIModuleManager.getInstance();
        // 检查一下当前是否正在升级
        UpgradeLog.info("UIModuleManager", "tryToSaveUpgradeStateVivoUpgradeActivityDialog.isActive()>>" + VivoUpgradeActivityDialog.isActive());
        // The result is only whether VivoUpgradeActivityDialog reports itself active; the log line
        // above reads the same value.
        return VivoUpgradeActivityDialog.isActive();
    }

}
