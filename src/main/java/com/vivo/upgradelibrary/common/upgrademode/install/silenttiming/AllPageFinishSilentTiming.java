/*
 * Waits until every activity of the app has finished, then checks power and the 36-hour window on
 * the shared executor and silently installs the downloaded APK. register subscribes to the
 * lifecycle bridge and starts the check at once if all pages are already gone; onAllPageFinish
 * starts it on later exits. tryInstall either installs directly or first verifies the APK hash and
 * compares local with server update info. It shares the static InnerInstallUtils.checkCount with
 * the other timings. A failed power or time check returns without touching the upgrade state,
 * while every other outcome calls resetUpgradeState.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import android.content.Context;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.UiModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ActivityLifecycleBridge;
import com.vivo.upgradelibrary.common.utils.ExtendUtils2;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 *
 * 所有界面退出后触发静默安装
 */

public final class AllPageFinishSilentTiming implements ActivityLifecycleBridge.AllPageFinishCallback, SilentTimingCallback {
    /**
     * Holds the update info and carries out every runtime check and the install itself.
     */
    private InnerInstallUtils checker;

    /**
     * When true, tryInstall skips the hash check, the attempt counter and the server comparison.
     */
    private boolean directInstall;

    /**
     * 所有页面退出时触发
     * @param info
     */
    public AllPageFinishSilentTiming(AppUpdateInfo info) {
        // directInstall keeps its default false, so this instance runs the full checked path.
        checker = new InnerInstallUtils(info);
    }

    /**
     * Called by the lifecycle bridge; the check is queued on the shared executor so hashing and
     * the server query do not run on the calling thread.
     */
    @Override
    public final void onAllPageFinish(Context context) {
        UpgradeLog.debug("AllPageFinishSilentTime", "onAllPageFinish work start ");
        //放在异步线程做判断
        executor.execute(() -> tryInstall(this, context));
    }

    /**
     * 直接安装时
     * @param info
     */
    public AllPageFinishSilentTiming(AppUpdateInfo info
            , boolean isDirect) {
        checker = new InnerInstallUtils(info);
        directInstall = true;
    }

    /**
     * Static, so the executor lambda passes the instance explicitly. A null context ends the
     * attempt with no log and no state change.
     */
    public static void tryInstall(AllPageFinishSilentTiming allPageFinishSilentTiming, Context context) {
        //异步检测
        if (context == null) {
            return;
        }

        // Both must pass; isNotOverTime also reports the timeout event when info exists.
        if (!allPageFinishSilentTiming.checker.checkPowerCondition(context) || !allPageFinishSilentTiming.checker.isNotOverTime()) {
            UpgradeLog.debug("AllPageFinishSilentTime", "runtime condition error , do nothing");
            return;
        }


        if (allPageFinishSilentTiming.directInstall) {
            UpgradeLog.debug("AllPageFinishSilentTime", "direct install now and unRegisterAllSilentTiming");
            ExtendUtils2.resetUpgradeState();
            // Install type 2 identifies this trigger; BackgroundSilentTiming passes 1 and
            // CustomSilentTiming passes 3.
            allPageFinishSilentTiming.checker.install(context, 2);
            UpgradeLog.debug("AllPageFinishSilentTime", "check update info ok, mCheckUpdateInfoCount is " + InnerInstallUtils.checkCount + ", unRegisterAllSilentTiming");
        } else {
            // A missing or mismatched hash deletes the files and resets, before the attempt
            // counter is touched.
            if (!allPageFinishSilentTiming.checker.checkSha256()) {
                ExtendUtils2.cleanUpgradeFiles(false);
                ExtendUtils2.resetUpgradeState();
                UpgradeLog.debug("AllPageFinishSilentTime", "check file error ，delete apk and unRegisterAllSilentTiming");
                return;
            }
            // Pre-increment: attempts 1, 2 and 3 reach the server check, and the fourth and later
            // fall to the else branch. Because the counter is static, attempts from all timings
            // add up.
            if (++InnerInstallUtils.checkCount < 4) {
                // Only empty local info or different server info returns false; a missing request
                // builder or a failed query still allows the install.
                if (allPageFinishSilentTiming.checker.checkUpdateInfo(context)) {
                    UpgradeLog.debug("AllPageFinishSilentTime", "install now , and unRegisterAllSilentTiming");
                    ExtendUtils2.resetUpgradeState();
                    allPageFinishSilentTiming.checker.install(context, 2);
                    UpgradeLog.debug("AllPageFinishSilentTime", "check update info ok, mCheckUpdateInfoCount is " + InnerInstallUtils.checkCount + ", unRegisterAllSilentTiming");
                } else {
                    // The server reports different info, so the downloaded APK is deleted as
                    // outdated.
                    ExtendUtils2.cleanUpgradeFiles(false);
                    ExtendUtils2.resetUpgradeState();
                    UpgradeLog.debug("AllPageFinishSilentTime", "check update info error, " + "mCheckUpdateInfoCount is " + InnerInstallUtils.checkCount + " delete file and unRegisterAllSilentTiming");
                }
            } else {
                // Past the limit the APK is kept and only the state is reset.
                UpgradeLog.debug("AllPageFinishSilentTime", "check request > 3 , fail , and unRegisterAllSilentTiming");
                ExtendUtils2.resetUpgradeState();
            }
        }
    }

    /**
     * 注册所有界面退出回调，若当前所有界面已退出则放入异步线程检测
     * @param context
     */
    public final void register(Context context) {
        // Without an activity bridge nothing is registered and no check is ever started.
        ActivityLifecycleBridge activityCallback = UiModuleBridge.getInstance().getActivityCallback();
        if (activityCallback != null) {
            activityCallback.registerCallback(this);
            // If every page is already finished at registration, the check starts now instead of
            // waiting for onAllPageFinish.
            if (activityCallback.isAllPageFinished()) {
                executor.execute(() -> tryInstall(this, context));
            } else {
                UpgradeLog.debug("AllPageFinishSilentTime", "is not AllPage Finish this time");
            }
        }
    }
}
