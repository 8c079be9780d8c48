/*
 * Passes scroll percentages to a toolbar blur alpha, with type telling what the target is: 0 means
 * a VToolbar itself, 1 a DoubleManifestActivity, and any other value a ProtocolActivity. A target
 * that does not match its type fails with a ClassCastException on the first callback.
 */
package com.vivo.walkietalkie.biz_find.activity;

import android.view.KeyEvent;

import scroll.ScrollPercentCallback;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.libbase.log.LogUtils;
import com.vivo.walkietalkie.biz_setting.ui.DoubleManifestActivity;
import com.vivo.walkietalkie.biz_setting.ui.ProtocolActivity;

public final class ScrollPercentListener implements ScrollPercentCallback {
    private final void ignorePercent(float f) {
    }

    public final KeyEvent.Callback target;
    // Selects whose toolbar the scroll percentages are applied to.
    public final int type;

    public ScrollPercentListener(KeyEvent.Callback callback, int i) {
        this.type = i;
        this.target = callback;
    }

    @Override
    public final void applyTopAlpha(float f) {
        // The top percentage goes straight to setVToolbarBlureAlpha with no scaling; the two
        // activity types also log it.
        switch (this.type) {
            case 0:
                ((VToolbar) this.target).setVToolbarBlureAlpha(f);
                return;
            case 1:
                DoubleManifestActivity doubleManifestActivity = (DoubleManifestActivity) this.target;
                doubleManifestActivity.toolbar.setVToolbarBlureAlpha(f);
                LogUtils.debug("DoubleManifestActivity", "onScrollTopCalculated: topPercent = " + f);
                return;
            default:
                ProtocolActivity protocolActivity = (ProtocolActivity) this.target;
                protocolActivity.toolbar.setVToolbarBlureAlpha(f);
                LogUtils.debug("ProtocolActivity", "onScrollTopCalculated: topPercent = " + f);
                return;
        }
    }

    @Override
    public final void reportBottomPercent(float f) {
        // The bottom percentage changes nothing on screen: type 0 drops it and the activity types
        // only log it.
        switch (this.type) {
            case 0:
                return;
            case 1:
                LogUtils.debug("DoubleManifestActivity", "onScrollBottomCalculated\uff1abottomPercent " + f);
                return;
            default:
                LogUtils.debug("ProtocolActivity", "onScrollBottomCalculated\uff1abottomPercent " + f);
                return;
        }
    }
}
