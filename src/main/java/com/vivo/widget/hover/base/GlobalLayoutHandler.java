/*
 * Global-layout listener that debounces refreshes for a MultiShadowHelper. Each layout pass
 * cancels the pending runnable and reposts it 17 ms later, so a burst of passes runs it only once,
 * after the last pass.
 */
package com.vivo.widget.hover.base;

import android.view.ViewTreeObserver;

import com.vivo.widget.hover.core.MultiShadowHelper;

import log.HoverLog;

public final class GlobalLayoutHandler implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int mode;
    public final MultiShadowHelper helper;

    public GlobalLayoutHandler(MultiShadowHelper helper, int mode) {
        this.mode =mode;
        this.helper = helper;
    }

    @Override
    public final void onGlobalLayout() {
        MultiShadowHelper mHelper=helper;
        // Mode 0 schedules the helper's updateRunnable; any other mode schedules its
        // regionRunnable.
        switch (mode) {
            case 0:
                HoverLog.debug("Global layout changed");
                mHelper.mainHandler.removeCallbacks(mHelper.updateRunnable);
                mHelper.mainHandler.postDelayed(mHelper.updateRunnable, 17);
                break;
            default:
                mHelper.mainHandler.removeCallbacks(mHelper.regionRunnable);
                mHelper.mainHandler.postDelayed(mHelper.regionRunnable, 17);
                break;

        }
    }


}
