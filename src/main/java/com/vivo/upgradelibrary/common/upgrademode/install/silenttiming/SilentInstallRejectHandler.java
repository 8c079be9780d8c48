/*
 * Rejection handler for a thread pool: a refused task is only logged and dropped, so the check it
 * carried never runs.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

import com.vivo.upgradelibrary.common.log.UpgradeLog;

/**
 * 线程池满后处理
 */
final class SilentInstallRejectHandler implements RejectedExecutionHandler {

    public SilentInstallRejectHandler() {}

    @Override
    public final void rejectedExecution(Runnable task,
            ThreadPoolExecutor executor) {
        UpgradeLog.debug("ISilentInstallTiming", "working , cancel ");
    }
}
