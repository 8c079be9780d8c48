/*
 * Runnable whose work is chosen by its mode. Mode 1 loads AnimatedIconCallback inside a trace
 * section when it is configured. Mode 2 purges the live executors in SchedulerPoolFactory.POOLS
 * and drops the shut-down ones, and mode 3 calls EventReportUtil.execute. A mode with no case does
 * nothing when run, and mode 4 only changes toString.
 */
package com.vivo.widget.hover.base;

import android.os.Trace;

import com.vivo.widget.hover.core.MultiShadowHelper;

import dispatch.AnimatedIconCallback;

import io.reactivex.internal.schedulers.SchedulerPoolFactory;

import java.util.ArrayList;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import app.collect.EventReportUtil;
import log.HoverLog;

public final class HoverRunnable implements Runnable {

    public final int mode;

    public HoverRunnable(int mode) {
        this.mode =mode;
    }

    /**
     * The helper argument is not stored; this constructor always yields mode 0.
     */
    public HoverRunnable(MultiShadowHelper helper) {
        this.mode = 0;
    }

    @Override
    public final void run() {
        switch(mode) {
            case 0:
                HoverLog.debug("doUpdateHoverEffectRegion");
                throw null;
            case 1:
                try {
                    Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
                    if (AnimatedIconCallback.isConfigured()) {
                        AnimatedIconCallback.get().load();
                    }
                    return;
                } finally {
                    Trace.endSection();
                }

            case 2: {
                // Iterates over a copy of the keys, so entries can be removed from POOLS inside
                // the loop.
                for (ScheduledThreadPoolExecutor executor : new ArrayList<>(SchedulerPoolFactory.POOLS.keySet())) {
                    if (executor.isShutdown()) {
                      SchedulerPoolFactory.POOLS.remove(executor);
                    } else {
                        executor.purge();
                    }
                }
                return;
            }
            case 3: {
                EventReportUtil.execute();
            }
        }

    }

    private void noop() {
    }

    @Override
    public String toString() {
        switch (this.mode) {
            case 4:
                return "EmptyRunnable";
            default:
                return super.toString();
        }
    }
}
