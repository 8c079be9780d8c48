/*
 * Answers whether tracking is fused by asking the host's tracker config on the tracker executor
 * and waiting up to two seconds for the answer. Each failure path, whether no config, a stopped
 * executor, a timeout or an exception, ends by answering true.
 */
package com.vivo.vcode.fuse;

import com.vivo.vcode.interf.ITrackerConfig;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import androidx.annotation.Keep;

import host.TrackerHostHolder;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import logging.InnerLog;

import app.threads.TrackerExecutor;

@Keep
public class FuseUtil {

    private static final String TAG = RuleUtil.genTag("FuseUtil");

    public static boolean isFused() {
        // The task reads TrackerHostHolder.trackerConfig when it runs on the executor; with no
        // config it reports fused.
        Callable<Boolean> task = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ITrackerConfig config = TrackerHostHolder.trackerConfig;
                if (config != null) {
                    return config.isFused();
                }
                LogUtil.e(TAG, "TrackerConfig: fused by fatal");
                return true;
            }
        };
        Future<Boolean> future;
        // When the executor is not running, no task is submitted, and the method falls through to
        // the fused result at the end.
        if (!TrackerExecutor.running) {
            InnerLog.i(TrackerExecutor.TAG, "thread had stop");
            future = null;
        } else {
            future = TrackerExecutor.service.submit(task);
        }

        if (future != null) {
            try {
                // Blocks the caller for at most 2 seconds. A timeout, interrupt, cancellation or
                // exception thrown by the task is logged, and the method then returns true below.
                return future.get(2, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                LogUtil.e(TAG, "isFused error", e);
            } catch (ExecutionException e) {
                LogUtil.e(TAG, "isFused error", e.getCause());
            } catch (TimeoutException e) {
                LogUtil.e(TAG, "isFused error", e);
            } catch (CancellationException e) {
                LogUtil.e(TAG, "isFused error", e);
            } catch (Throwable e) {
                LogUtil.e(TAG, "isFused error", e);
            }
        }
        LogUtil.e(TAG, "TrackerConfig: fused by timeout");
        return true;
    }
}
