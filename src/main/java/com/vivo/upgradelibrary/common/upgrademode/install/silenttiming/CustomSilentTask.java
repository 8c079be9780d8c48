/*
 * Runnable that CustomSilentTiming.onTrigger queues on the shared executor; it logs and forwards
 * its saved owner and context to CustomSilentTiming.tryInstall.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import android.content.Context;

import com.vivo.upgradelibrary.common.log.UpgradeLog;

/**
 * 自定义安装任务
 */
final class CustomSilentTask implements Runnable {
    final Context context;
    final CustomSilentTiming owner;

    public CustomSilentTask(CustomSilentTiming owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void run() {
        UpgradeLog.debug("CustomSilentTime", "work start ");
        CustomSilentTiming.tryInstall(owner, context);
    }
}
