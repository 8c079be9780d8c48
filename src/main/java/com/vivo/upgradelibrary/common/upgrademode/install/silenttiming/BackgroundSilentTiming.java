/*
 * Schedules a silent install a fixed delay after the app goes to the background. The schedule is
 * cancelled when the app returns to the foreground or stopTask is called. A main-looper Handler
 * holds the pending run, and every onBackground clears it before posting, so repeated background
 * events restart the delay instead of stacking. When the delay expires, tryInstall applies the
 * same power, timeout, hash and server checks as the other timings and shares the static check
 * counter. Before installing, it confirms that the app is still in the background.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.UiModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ActivityLifecycleBridge;
import com.vivo.upgradelibrary.common.utils.ExtendUtils2;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * 后台定时器
 * 应用切换到后台后延时若干毫秒再进行安装操作
 * 当应用重新回到前台时取消掉这个定时器
 */
public final class BackgroundSilentTiming implements ActivityLifecycleBridge.BackgroundCallback,SilentTimingCallback {
    private InnerInstallUtils checker;

    /**
     * Bound to the main looper, so the delayed tryInstall runs on the main thread;
     * removeCallbacksAndMessages(null) clears everything this handler has posted.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 安装时间延迟时间
     */
    private long delayMillis;

    /**
     * When true, tryInstall skips the hash check, the attempt counter and the server comparison.
     */
    private boolean directInstall;

    /**
     * 后台静默安装
     * @param info
     */
    public BackgroundSilentTiming(AppUpdateInfo info, long delayMillis) {
        // Defaults to the checked path, not direct install.
        this(info, delayMillis, false);
    }

    public BackgroundSilentTiming(AppUpdateInfo info, long delayMillis, boolean isDirect) {
        checker = new InnerInstallUtils(info);
        this.delayMillis = delayMillis;
        this.directInstall = isDirect;
    }


    /**
     * Example: with delayMillis 60000, background at t=0, foreground at t=30 s and background
     * again at t=40 s leave a single run, due at t=100 s.
     */
    @Override
    public final void onBackground(Context context) {
        UpgradeLog.debug("BackgroundSilentTime", "onBackground " + delayMillis + " after . work");
        //从前台退到后台时，重启计时器，延时后处理任务
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> tryInstall(this, context), delayMillis);
    }

    /**
     * Clearing here is what stops an install from starting while the user is back in the app.
     */
    @Override
    public final void onForeground() {
        UpgradeLog.debug("BackgroundSilentTime", "onForeground cancel work");
        //从后台切换到前台时取消掉任务
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Same cancel as onForeground, for callers outside the lifecycle callbacks.
     */
    @Override
    public final void stopTask() {
        UpgradeLog.debug("BackgroundSilentTime", "stopTask : cancel work");
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 注册静默安装定时任务时使用
     * @param context
     */
    public final void register(Context context) {
        // Without an activity bridge nothing is registered and no install is ever scheduled.
        ActivityLifecycleBridge activityCallback = UiModuleBridge.getInstance().getActivityCallback();
        if (activityCallback != null) {
            activityCallback.registerCallback(this);
            //检测界面是否在后台，做后台延时安装
            if (activityCallback.isBackground()) { //在后台生效
                // The app is already in the background at registration, so the delay starts now
                // instead of at the next background event.
                onBackground(context);
            }
        }
    }

    /**
     * Runs on the main thread when posted from onBackground; a null context ends the attempt with
     * no state change.
     */
    public static void tryInstall(BackgroundSilentTiming backgroundSilentTiming, Context context) {
        if (context == null) {
            return;
        }
        if (!backgroundSilentTiming.checker.checkPowerCondition(context) || !backgroundSilentTiming.checker.isNotOverTime()) {
            UpgradeLog.debug("BackgroundSilentTime", "runtime condition error , do nothing");
            return;
        }

        if (backgroundSilentTiming.directInstall) {
            UpgradeLog.debug("BackgroundSilentTime", "direct install now and unRegisterAllSilentTiming");
            ExtendUtils2.resetUpgradeState();
            // Install type 1 identifies the background trigger.
            backgroundSilentTiming.checker.install(context, 1);
            UpgradeLog.debug("BackgroundSilentTime", "check update info ok, mCheckUpdateInfoCount is " + InnerInstallUtils.checkCount + ", unRegisterAllSilentTiming");
        } else {
            // A missing or mismatched hash deletes the files and resets, without counting an
            // attempt.
            if (!backgroundSilentTiming.checker.checkSha256()) {
                ExtendUtils2.cleanUpgradeFiles(false);
                ExtendUtils2.resetUpgradeState();
                UpgradeLog.debug("BackgroundSilentTime", "check file error ，delete apk and unRegisterAllSilentTiming");
                return;
            }
            // Attempts 1 to 3, counted across all timings, reach the server check; the fourth and
            // later go to the else branch.
            if (++InnerInstallUtils.checkCount < 4) {
                if (backgroundSilentTiming.checker.checkUpdateInfo(context)) {
                    UpgradeLog.debug("BackgroundSilentTime", "install now , and unRegisterAllSilentTiming");
                    //安装前再次确认应用仍在后台
                    ActivityLifecycleBridge activityCallback = UiModuleBridge.getInstance().getActivityCallback();
                    if (activityCallback != null) {
                        // 在后台生效
                        if (activityCallback.isBackground()) {
                            ExtendUtils2.resetUpgradeState();
                            backgroundSilentTiming.checker.install(context, 1);
                            UpgradeLog.debug("BackgroundSilentTime", "check update info ok, mCheckUpdateInfoCount is " + InnerInstallUtils.checkCount + ", unRegisterAllSilentTiming");
                        }
                    }
                } else {
                    // The server reports different info, so the downloaded APK is deleted as
                    // outdated.
                    ExtendUtils2.cleanUpgradeFiles(false);
                    ExtendUtils2.resetUpgradeState();
                    UpgradeLog.debug("BackgroundSilentTime", "check update info error, " + "mCheckUpdateInfoCount is " + InnerInstallUtils.checkCount + " delete file and unRegisterAllSilentTiming");
                }
            } else {
                // Past the limit the APK is kept and only the state is reset.
                UpgradeLog.debug("BackgroundSilentTime", "check request > 3 , fail , and unRegisterAllSilentTiming");
                ExtendUtils2.resetUpgradeState();
            }
        }
    }
}
