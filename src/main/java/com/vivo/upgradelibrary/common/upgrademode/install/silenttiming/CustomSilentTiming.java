/*
 * Runs the silent-install checks only when business code calls onTrigger, with no lifecycle
 * registration. Each trigger queues a CustomSilentTask on the shared executor, and that task calls
 * back into tryInstall. The checks match the other timings, and the install uses type 3. Each
 * trigger that passes the hash check uses up one of the server checks allowed by the static
 * InnerInstallUtils.checkCount.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import android.content.Context;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.bridge.SilentInstallListener;
import com.vivo.upgradelibrary.common.utils.ExtendUtils2;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * 自定义静默安装触发
 * 由业务逻辑调用onTrigger触发静默安装检测
 */
public final class CustomSilentTiming implements SilentInstallListener ,SilentTimingCallback{

    /**
     * Holds the update info and carries out every runtime check and the install itself.
     */
    private InnerInstallUtils checker;

    /**
     * When true, tryInstall skips the hash check, the attempt counter and the server comparison.
     */
    private boolean directInstall;

    public CustomSilentTiming(AppUpdateInfo info) {
        // Defaults to the checked path, not direct install.
        this(info, false);
    }


    public CustomSilentTiming(AppUpdateInfo info, boolean isDirect) {
        checker = new InnerInstallUtils(info);
        directInstall = isDirect;
    }

    @Override
    public final void onTrigger(Context context) {
        // Each call queues its own task, so rapid triggers can run several checks in turn.
        executor.execute(new CustomSilentTask(this, context));
    }

    /**
     * A null context ends the attempt with no log and no state change.
     */
    public static void tryInstall(CustomSilentTiming customSilentTiming, Context context) {
        if (context == null) {
            return;
        }

        // A failed power or time check leaves the upgrade state as it is, so a later trigger can
        // test again.
        if (!customSilentTiming.checker.checkPowerCondition(context) || !customSilentTiming.checker.isNotOverTime()) {
            UpgradeLog.debug("CustomSilentTime", "runtime condition error , do nothing");
            return;
        }

        if(customSilentTiming.directInstall){
            UpgradeLog.debug("CustomSilentTime", "direct install now and unRegisterAllSilentTiming");
            ExtendUtils2.resetUpgradeState();
            // Install type 3 identifies the custom trigger.
            customSilentTiming.checker.install(context, 3);
            UpgradeLog.debug("CustomSilentTime", "check update info ok, mCheckUpdateInfoCount is " + InnerInstallUtils.checkCount + ", unRegisterAllSilentTiming");
        } else {
            // A missing or mismatched hash deletes the files and resets, without counting an
            // attempt.
            if (!customSilentTiming.checker.checkSha256()) {
                ExtendUtils2.cleanUpgradeFiles(false);
                ExtendUtils2.resetUpgradeState();
                UpgradeLog.debug("CustomSilentTime", "check file error and unRegisterAllSilentTiming");
                return;
            }
            // Attempts 1 to 3, counted across all timings, reach the server check; the fourth and
            // later go to the else branch.
            if (++InnerInstallUtils.checkCount < 4) {
                if (customSilentTiming.checker.checkUpdateInfo(context)) {
                    UpgradeLog.debug("CustomSilentTime", "install now " + "and unRegisterAllSilentTiming");
                    ExtendUtils2.resetUpgradeState();
                    customSilentTiming.checker.install(context, 3);
                    UpgradeLog.debug("CustomSilentTime", "check update info ok, mCheckUpdateInfoCount is " + InnerInstallUtils.checkCount + ", unRegisterAllSilentTiming");
                } else {
                    // Here the state is reset before the outdated APK is deleted, the reverse of
                    // the other timings; the outcome is the same.
                    ExtendUtils2.resetUpgradeState();
                    UpgradeLog.debug("CustomSilentTime", "check update info error, " + "mCheckUpdateInfoCount is " + InnerInstallUtils.checkCount + ", unRegisterAllSilentTiming");
                    ExtendUtils2.cleanUpgradeFiles(false);
                }
            } else {
                // Past the limit the APK is kept and only the state is reset.
                UpgradeLog.debug("CustomSilentTime", "check request > 3 , fail , and unRegisterAllSilentTiming");
                ExtendUtils2.resetUpgradeState();
            }
        }
    }

}
