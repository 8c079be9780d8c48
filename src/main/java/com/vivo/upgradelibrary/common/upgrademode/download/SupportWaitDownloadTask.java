/*
 * Download that parks its own thread on a WaitState latch instead of failing, when the network
 * fails or the observer forbids starting. Network and power listeners, registered in canDownload,
 * queue WaitResumeTask on a private one-thread executor. Each check asks the observer whether to
 * resume, then releases the latch, interrupts it with a final result, or leaves it waiting. The
 * wait ends on resume, when the download restarts on the waiting thread. It also ends on
 * interrupt, on timeout after regainTime minutes, or on thread interruption. cancel interrupts any
 * wait before the base cancel runs.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

import android.os.Process;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class SupportWaitDownloadTask extends BaseDownload implements NetWorkChangeUtils.NetworkChangeListener, PowerChangeUtils.PowerChangeListener {
    private PowerChangeUtils powerChangeUtils;
    /**
     * At most one thread, named upgrade_wait_download, which exits after 60 s idle. The unbounded
     * queue makes resume checks run one at a time in arrival order.
     */
    private ThreadPoolExecutor executor;
    /**
     * Number of resumes so far. It is checked with observer.canRetryDownload and reported on
     * success.
     */
    private int regainCount;
    private WaitState waitState;
    /**
     * Minutes a wait may last, copied from updateInfo.sic in canDownload; 0 makes every wait time
     * out at once.
     */
    private int regainTime;

    public SupportWaitDownloadTask() {
        regainCount = 0;
        regainTime = 0;
        executor = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingDeque(), runnable -> new Thread(runnable, "upgrade_wait_download"));
    }

    public static int getRegainTime(SupportWaitDownloadTask task) {
        return task.regainTime;
    }

    @Override
    public final void onTaskStopped() {
        if (request != null) {
            request.unregister(ModuleBridgeManager.getInstance().getContext());
        }
        if (powerChangeUtils != null) {
            powerChangeUtils.unregister(ModuleBridgeManager.getInstance().getContext());
        }
    }

    @Override
    public final void onStateChanged(DownloadState state) {
        int code = state.getCode();
        switch (code) {
            default:
                notifyResult(state);
                return;
            case 0:
                if (targetFile != null) {
                    String path = targetFile.getAbsolutePath();
                    if (path != null && path.endsWith(".patch")) {
                        notifySuccess(PathManager.getInstance().getApkPath(pkgName));
                        return;
                    }
                    notifySuccess(path);
                    return;
                }
                return;
            case 2:
                // The observer limits how many times the task may wait; with no observer, or when
                // it refuses, the failure becomes code 7.
                if (observer == null || !observer.canRetryDownload(regainCount)) {
                    UpgradeLog.debug("DownloadSupportWaitTask", "can not wait download " + regainCount);
                    StringBuilder builder = new StringBuilder("mCurrentRegainCount is ");
                    builder.append(regainCount);
                    builder.append(", download fail");
                    notifyResult(new DownloadState(7, builder.toString()));
                    return;
                }
                if (waitState == null) {
                    waitState = new WaitState();
                }
                int result;
                try {
                    ExtendUtils.reportFlagEvent(updateInfo);
                    // Blocks this download thread. On resume, download(false) runs inside this
                    // call and the result is 4.
                    result = WaitState.waitForResume(waitState, false);
                } catch (Exception e) {
                    notifyResult(new DownloadState(2, "download try to wait error"));
                    return;
                }
                // Result 1 needs nothing more here, because interruptWait already posted a result
                // if it found a live wait. A timeout (2) becomes code 8 and thread interruption
                // (3) becomes code 2.
                if (result != 4 && result != 1) {
                    int type = result == 2 ? 8 : 2;
                    String msg = "download try to wait error : ".concat(String.valueOf(result));
                    notifyResult(new DownloadState(type, msg));
                }
                return;
            case 5:
                notifyCancel(state);
        }
    }

    @Override
    public final boolean canDownload() {
        UpgradeLog.debug("DownloadSupportWaitTask", "start download " + targetFile + " in thread " + Process.myTid());
        // Listeners are registered only after the base check passes; onTaskStopped unregisters
        // both.
        if (!super.canDownload()) {
            return false;
        }
        regainCount = 0;
        regainTime = updateInfo != null && updateInfo.sic != null ? updateInfo.sic.regainTime : 0;
        request = new NetWorkChangeUtils(this);
        request.register(ModuleBridgeManager.getInstance().getContext());
        powerChangeUtils = new PowerChangeUtils(this);
        powerChangeUtils.register(ModuleBridgeManager.getInstance().getContext());
        if (observer == null) {
            return true;
        }
        UpgradeLog.debug("DownloadSupportWaitTask", "first download try first download ");
        // State 0 starts at once and 5 refuses without waiting. Any other state waits with restart
        // true, so a later resume calls start() afresh.
        int state = observer.canResumeDownload(true);
        if (state == 0) {
            return true;
        } else if (5 == state) {
            UpgradeLog.debug("DownloadSupportWaitTask", "first download fail and ResumeState DOWN_UPGRADE");
            return false;
        } else {
            if (waitState == null) {
                waitState = new WaitState();
            }
            UpgradeLog.debug("DownloadSupportWaitTask", "first download into wait state ");
            try {
                ExtendUtils.reportWaitStateEvent(updateInfo, state);
                int result = WaitState.waitForResume(waitState, true);
                if (result != 4 && result != 1) {
                    int type = result == 2 ? 8 : 2;
                    notifyResult(new DownloadState(type, "download try to wait error : ".concat(String.valueOf(result))));
                }
                // Returns false even after a resume, because the resumed download already ran
                // through start() inside the wait.
                return false;
            } catch (Exception e) {
                UpgradeLog.debug("DownloadSupportWaitTask", "first try to wait error");
                return false;
            }
        }
    }

    public static void resumeWaitingDownload(SupportWaitDownloadTask task) {
        // Acts only while a latch is still counting down, so checks queued by listener events
        // outside a wait are ignored.
        if (task.observer == null || task.waitState == null || !WaitState.isWaiting(task.waitState)) {
            UpgradeLog.debug("DownloadSupportWaitTask", "This is not a wait resume download state");
            return;
        }
        int result = task.observer.canResumeDownload(false);
        // Observer result 0 releases the waiting thread to download, and 5 and 4 end the wait with
        // codes 0xa and 9. Any other value keeps it waiting.
        if (result == 0) {
            UpgradeLog.debug("DownloadSupportWaitTask", "download continue");
            WaitState.resumeWait(task.waitState);
        } else if (5 == result) {
            WaitState.interruptWait(task.waitState, 0xa);
        } else if (4 == result) {
            WaitState.interruptWait(task.waitState, 9);
        } else {
            UpgradeLog.debug("DownloadSupportWaitTask", "conditionChange other is ".concat(String.valueOf(result)));
        }
    }

    @Override
    public final void cancel(boolean progress) {
        // Wakes a blocked thread first; if a thread was waiting, interruptWait posts code 5 as the
        // result before the base cancel runs.
        if (waitState != null) {
            WaitState.interruptWait(waitState, 5);
        }
        super.cancel(progress);
    }

    @Override
    public final void notifySuccess(String path) {
        HashMap<String, String> info = new HashMap();
        info.put("d_param1", String.valueOf(regainCount));
        info.put("d_param2", String.valueOf((updateInfo != null && updateInfo.sic != null) ? updateInfo.sic.regainCount : 0));
        int time = 0;
        if (updateInfo != null && updateInfo.sic != null) {
            time = updateInfo.sic.regainTime;
        }
        info.put("d_param3", String.valueOf(time));
        // With no updateInfo the start time is now, so the elapsed value is 0.
        long millis = updateInfo == null ? System.currentTimeMillis() : updateInfo.silentCurrentDownTime;
        // Converts elapsed milliseconds to whole minutes: 180000 ms gives 180000/60/1000 = 3.
        info.put("d_param4", String.valueOf(((System.currentTimeMillis() - millis) / 60L) / 1000L));
        ExtendUtils.reportDlgEvent("00013|165", updateInfo, info);
        super.notifySuccess(path);
    }

    @Override
    public final void onNetworkChange() {
        executor.execute(new WaitResumeTask(this));
    }

    @Override
    public final void onWifiConnected() {
    }

    @Override
    public final void onPowerChanged() {
        executor.execute(new WaitResumeTask(this));
    }

    public static int nextRegainCount(SupportWaitDownloadTask task) {
        // Post-increment: returns the count before adding one.
        return task.regainCount++;
    }

    public static int getRegainCount(SupportWaitDownloadTask task) {
        return task.regainCount;
    }

    @Override
    public final void onMobileConnected() {
        UpgradeLog.debug("DownloadSupportWaitTask", "change mobile , ");
        // Sets only the inherited paused flag, which awaitLatch clears again when a wait resumes.
        paused = true;
    }

    /**
     * Latch that a download thread waits on, plus an intercepted flag that tells the woken thread
     * whether it was released to resume or to stop.
     */
    public final class WaitState {
        volatile CountDownLatch latch;
        volatile boolean intercepted;

        private SupportWaitDownloadTask getOuter() {
            return SupportWaitDownloadTask.this;
        }

        public static int waitForResume(WaitState state, boolean restart) {
            return state.awaitLatch(restart);
        }

        public static void resumeWait(WaitState state) {
            state.releaseLatch();
        }

        public static boolean isWaiting(WaitState state) {
            return state.isLatchValid();
        }

        private void releaseLatch() {
            if (isLatchValid()) {
                latch.countDown();
            } else {
                UpgradeLog.debug("DownloadSupportWaitTask", "resume but countDownLatch invalid");
            }
        }

        /**
         * A latch counts as live only while it is non-null with a count above zero, that is,
         * before it has been released.
         */
        private boolean isLatchValid() {
            return latch != null && latch.getCount() > 0;
        }

        // returns 4 when resumed, 1 when intercepted, 2 on timeout, 3 when interrupted
        private int awaitLatch(boolean restart) {
            // A latch still counting down is reused, otherwise a fresh one is made. Clearing
            // intercepted stops an interrupt from an earlier wait from ending this one.
            if (!isLatchValid()) {
                UpgradeLog.debug("DownloadSupportWaitTask", "toWait ： prev is invalid , new one CountDownLatch");
                latch = new CountDownLatch(1);
            }
            intercepted = false;
            try {
                UpgradeLog.debug("DownloadSupportWaitTask", "download await");
                // Example: with regainTime 0 the await returns false at once, and the wait reports
                // 2.
                if (!latch.await(getRegainTime(SupportWaitDownloadTask.this), TimeUnit.MINUTES)) {
                    UpgradeLog.debug("DownloadSupportWaitTask", "download await fail");
                    return 2;
                } else if (intercepted) {
                    UpgradeLog.debug("DownloadSupportWaitTask", "download await end ， intercept");
                    return 1;
                } else {
                    // Resumed: clear paused, count the resume, then run the download on this same
                    // thread before returning 4.
                    paused = false;
                    nextRegainCount(SupportWaitDownloadTask.this);
                    StringBuilder builder = new StringBuilder("download resume ");
                    builder.append(getRegainCount(SupportWaitDownloadTask.this));
                    UpgradeLog.debug("DownloadSupportWaitTask", builder.toString());
                    if (restart) {
                        start();
                    } else {
                        download(false);
                    }
                    return 4;
                }
            } catch (InterruptedException e) {
                UpgradeLog.debug("DownloadSupportWaitTask", "get wait lock fail");
                return 3;
            }
        }

        public static void interruptWait(WaitState state, int type) {
            UpgradeLog.debug("DownloadSupportWaitTask", "intercept wait state");
            // The flag is set before the latch is released, so the woken thread sees it and
            // returns 1. The result is posted here only if a thread is actually waiting, with the
            // type as both code and message.
            state.intercepted = true;
            if (state.isLatchValid()) {
                UpgradeLog.debug("DownloadSupportWaitTask", "wait intercept , need stop step by self " + String.valueOf(type));
                SupportWaitDownloadTask task = state.getOuter();
                task.notifyResult(new DownloadState(type, String.valueOf(type)));
            }
            state.releaseLatch();
        }
    }
}
