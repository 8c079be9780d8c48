package com.vivo.upgradelibrary.common.listener;

import android.app.Application;

import com.vivo.upgradelibrary.common.upgrademode.install.InstallRequest;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.Map;

/**
 * 升级、安装中间层监听器
 *
 */
public interface UpgradeListener {
    /**
     * @param appUpdateInfo
     * @param apkPath
     */
    void onUpdateDismiss(AppUpdateInfo appUpdateInfo, String apkPath);

    /**
     * @param appUpdateInfo
     * @param apkPath
     * @param installRequest
     */
    void onUpdateInstall(AppUpdateInfo appUpdateInfo, String apkPath, InstallRequest installRequest);

    /**
     * @param appUpdateInfo
     * @param isSuccess
     * @param failMsg
     * @param pkg
     * @param apkPath
     */
    void onUpdateResult(AppUpdateInfo appUpdateInfo, boolean isSuccess, String failMsg, String pkg, String apkPath);

    /**
     * @param application
     */
    void init(Application application);

    /**
     * @param runnable
     */
    void runOnUi(Runnable runnable);

    /**
     * @param appUpdateInfo
     * @param apkPath
     */
    void onUpdateInfo(AppUpdateInfo appUpdateInfo, String apkPath);

    /**
     * @param key
     * @param pkg
     * @param isV5Ver
     */
    void recordFlag(String key, String pkg, boolean isV5Ver);

    /**
     * @param key
     * @param pkg
     * @param vercode
     * @param vercode_1
     * @param isSuccess
     */
    void reportFlag(String key, String pkg, String vercode, String vercode_1, boolean isSuccess);

    /**
     * @param code
     * @param pkg
     * @param vercode
     * @param vercode_1
     * @param extraInfo
     * @param params
     */
    void reportEvent(String code, String pkg, String vercode, String vercode_1, String extraInfo, Map<String, String> params);

    /**
     * @param eventId
     */
    void reportExposure(String eventId, String usageString, String type, String source, String ugrade_model, Map<String, String> ext);

    /**
     * @param eventId
     */
    void reportClick(String eventId, String usageString, String type, String source, String ugrade_model, Map<String, String> ext);

    /**
     * @param taskId
     * @param progress
     * @param reason
     * @param apkPath
     */
    void notifyStatus(int taskId, int progress, String reason, String apkPath, String hashCode);
}
