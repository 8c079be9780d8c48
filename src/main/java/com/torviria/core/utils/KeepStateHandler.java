package com.torviria.core.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;

import java.lang.ref.WeakReference;

/**
 * Delivers an app bar's posted keep-state messages (what 101) back to it. The bar is held weakly,
 * so a pending message does not keep a detached bar alive.
 */
public final class KeepStateHandler extends Handler {
    /**
     * Both fields are set after construction; until both are set, every message is dropped.
     */
    public boolean enabled;
    public WeakReference<VAppBarLayout> ownerRef;

    public KeepStateHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs on the looper's thread; a collected bar or a cleared flag drops the message without
        // error.
        VAppBarLayout owner = ownerRef == null ? null : ownerRef.get();
        if (enabled && owner != null) {
            owner.handleKeepStateMessage(msg);
        }
    }
}
