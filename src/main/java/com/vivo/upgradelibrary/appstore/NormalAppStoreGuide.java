/*
 * Talks to the app store's content provider to decide whether a WLAN-update guide should be
 * offered, and to ask the store to open WLAN update. isNeedShowGuide filters on local state before
 * queryWlanTip makes the provider call, so the remote query runs only when every local check
 * passes. Both provider calls parse a resultJson string from the returned Bundle and report the
 * outcome with event 00025|165, along with the store version code read in the same method.
 * mAppStoreVersion is rewritten by each query or open attempt.
 */
package com.vivo.upgradelibrary.appstore;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.prefs.SharedPrefs;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeController;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeDialogHelper;
import com.vivo.upgradelibrary.common.upgrademode.install.helper.InstallHelper;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.JsonUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class NormalAppStoreGuide {
    /**
     * Provider URI used by both queryWlanTip and openAppStoreGuide, which call methods on it by
     * name.
     */
    private static final Uri APP_STATUS_URI = Uri.parse("content://com.evmerel.appstore.provider.appstatus");
    private Context mContext;
    private UpgradeDialogHelper mListener;
    private UpgradeController mUpgradeModel;
    /**
     * Store version code from the latest query or open attempt; -1 until one has run, and sent
     * with each event report.
     */
    private int mAppStoreVersion = -1;

    /**
     * Hands this guide to AppStoreQueryCommand, whose compute and onResult decide on and show the
     * dialog.
     */
    public final void queryAppStoreGuide() {
        new AppStoreQueryCommand(this).execute();
    }

    public final void openAppStoreWlanUpdate() {
        new OpenWlanUpdateCommand(this).execute();
    }

    /**
     * Returns the store's needShow answer only when the provider replies with code 0; every other
     * path returns false. disableLaunch is forwarded in the extras Bundle.
     */
    private boolean queryWlanTip(boolean disableLaunch) {
        boolean needShow = false;
        if (this.mContext == null) {
            UpgradeLog.debug("NormalAppStoreGuideImpl", "appStore isNeedShowNormalAppStoreDialog mContext: null");
            return false;
        }
        // App store versions up to 13420 cannot answer the WLAN tip query
        this.mAppStoreVersion = InstallHelper.getVersionCode(this.mContext, "com.evmerel.appstore");
        // A store at 13420 exits here with no event reported; 13421 goes on to the provider call.
        if (this.mAppStoreVersion <= 13420) {
            UpgradeLog.debug("NormalAppStoreGuideImpl", "appStore appStoreVersion low:" + this.mAppStoreVersion);
            return false;
        }
        // code stays -1 and message keeps its default unless the reply is parsed, so a provider
        // exception is reported as call Exception.
        int code = -1;
        String message = "call Exception";
        try {
            Bundle extras = new Bundle();
            extras.putBoolean("disableLaunch", disableLaunch);
            Bundle outputBundle = this.mContext.getContentResolver().call(APP_STATUS_URI, "queryWlanTip", null, extras);
            if (outputBundle != null) {
                String resultJson = outputBundle.getString("resultJson");
                UpgradeLog.debug("NormalAppStoreGuideImpl", "appStore resultJson:" + resultJson);
                if (TextUtils.isEmpty(resultJson)) {
                    message = "Empty Result";
                } else {
                    JSONObject result = new JSONObject(resultJson);
                    code = JsonUtils.getInt("code", result);
                    message = JsonUtils.getString("message", result);
                    if (code == 0) {
                        // A successful reply is reported here and the method returns at once, so
                        // the failure report below is skipped; e.g. code 0 with needShow true
                        // reports success and returns true.
                        ExtendUtils.reportEventWithFlags("00025|165", this.mUpgradeModel, true, message, this.mAppStoreVersion);
                        return JsonUtils.getBoolean("needShow", result);
                    }
                }
            } else {
                message = "Null outputBundle";
            }
        } catch (JSONException e) {
            message = "json Exception";
        } catch (Exception e) {
        }
        // Any failure or non-zero code is reported as an unsuccessful query
        ExtendUtils.reportEventWithFlags("00025|165", this.mUpgradeModel, false, message, this.mAppStoreVersion);
        UpgradeLog.debug("NormalAppStoreGuideImpl", "appStore message=" + message + ",code=" + code);
        // needShow is never reassigned, so any path reaching here returns false.
        return needShow;
    }

    /**
     * Checks stop at the first refusal, in this order: missing controller or update info, overseas
     * region, showAppstoreGuide of 0, the no-remind preference set; only after all pass is the
     * provider queried.
     */
    public static boolean isNeedShowGuide(NormalAppStoreGuide appStoreGuide) {
        if (appStoreGuide.mUpgradeModel == null) {
            return false;
        }
        AppUpdateInfo info = appStoreGuide.mUpgradeModel.getAppupdateInfo();
        if (info == null) {
            UpgradeLog.debug("NormalAppStoreGuideImpl", "appStore appUpdateInfo null");
            return false;
        } else if (ExtendUtils.isOverseas()) {
            return false;
        } else {
            if (info.showAppstoreGuide == 0) {
                UpgradeLog.debug("NormalAppStoreGuideImpl", "appStore server no dialog");
                return false;
            }
            if (SharedPrefs.getSharedPrefs().getBoolean("vivo_upgrade_pref_normal_mode_no_remind", false)) {
                UpgradeLog.debug("NormalAppStoreGuideImpl", "appStore no select noRemind dialog ");
                return false;
            }
            // The builder's disable-launch setting is forwarded, and a false reply covers both a
            // refusal by the store and a failed call.
            if (appStoreGuide.queryWlanTip(UpgradeModleBuilder.getIsDisableLaunchAppStore())) {
                return true;
            }
            UpgradeLog.debug("NormalAppStoreGuideImpl", "appStore no agree dialog");
            return false;
        }
    }

    /**
     * Unlike queryWlanTip, applies no version check before calling openWlanUpdate and reads the
     * version only afterwards; success is reported exactly when the parsed code is 0, so an
     * exception, null Bundle or empty resultJson leaves code at -1 and is reported as failure.
     */
    public static void openAppStoreGuide(NormalAppStoreGuide appStoreGuide) {
        if (appStoreGuide.mContext == null) {
            UpgradeLog.debug("NormalAppStoreGuideImpl", "appStore doAppStoreGuide mContext: null");
            return;
        }
        Bundle outputBundle;
        int code = -1;
        String message = "call Exception";
        try {
            outputBundle = appStoreGuide.mContext.getContentResolver().call(APP_STATUS_URI, "openWlanUpdate", null, null);
            if (outputBundle != null) {
                String resultJson = outputBundle.getString("resultJson");
                UpgradeLog.debug("NormalAppStoreGuideImpl", "appStore resultJson:" + resultJson);
                if (TextUtils.isEmpty(resultJson)) {
                    message = "Empty Result";
                } else {
                    JSONObject result = new JSONObject(resultJson);
                    code = JsonUtils.getInt("code", result);
                    message = JsonUtils.getString("message", result);
                }
            } else {
                message = "Null outputBundle";
            }
        } catch (JSONException e) {
            message = "json Exception";
        } catch (Exception e) {
        }
        appStoreGuide.mAppStoreVersion = InstallHelper.getVersionCode(appStoreGuide.mContext, "com.evmerel.appstore");
        ExtendUtils.reportEventWithFlags("00025|165", appStoreGuide.mUpgradeModel, code == 0, message, appStoreGuide.mAppStoreVersion);
        UpgradeLog.debug("NormalAppStoreGuideImpl", "appStore message=" + message + ",code=" + code);
    }

    /**
     * Static accessor through which AppStoreQueryCommand reaches the listener; may return null.
     */
    public static UpgradeDialogHelper getListener(NormalAppStoreGuide appStoreGuide) {
        return appStoreGuide.mListener;
    }

    /**
     * No argument is checked here: a null context makes the provider methods return early, a null
     * controller makes isNeedShowGuide return false, and a null listener suppresses the dialog in
     * AppStoreQueryCommand.
     */
    public NormalAppStoreGuide(Context context, UpgradeController upgradeModle, UpgradeDialogHelper listener) {
        this.mContext = context;
        this.mUpgradeModel = upgradeModle;
        this.mListener = listener;
    }
}
