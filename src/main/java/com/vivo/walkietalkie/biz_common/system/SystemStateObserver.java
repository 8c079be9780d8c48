/*
 * Watches a content URI and, on each change, refreshes one part of the shared SystemStateManager,
 * picked by the mode fixed at construction. Mode 0 queries a provider for scene 2 and passes the
 * returned Bundle to handleSwitchStateChange. That Bundle is null if the call threw
 * IllegalArgumentException. Any other mode runs refreshBluetoothRebootFlag. Both paths block the
 * notifying thread in runBlocking until the suspend call returns.
 */
package com.vivo.walkietalkie.biz_common.system;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;

import com.vivo.libbase.log.LogUtils;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;


public final class SystemStateObserver extends ContentObserver {
    // 0: core scene switch state, otherwise the bluetooth reboot hint
    public final int mode;
    public final SystemStateManager manager;

    public SystemStateObserver(SystemStateManager systemStateManager, int mode) {
        // A null Handler means onChange is called directly on the thread that delivers the
        // notification, so the blocking work below runs on that thread.
        super(null);
        this.mode = mode;
        this.manager = systemStateManager;
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        switch (this.mode) {
            case 0:
                SystemStateManager systemStateManager = this.manager;
                super.onChange(selfChange, uri);
                Bundle bundle = new Bundle();
                bundle.putInt("scene", 2);
                Bundle bundleSafeCallProvider = null;
                try {
                    // The bundle stays null when this call throws IllegalArgumentException, and
                    // handleSwitchStateChange then receives null.
                    bundleSafeCallProvider = systemStateManager.getApp().getContentResolver().call("com.vivo.assistant.switchstateprovider", "queryCoreNtScene", null, bundle);
                } catch (IllegalArgumentException e) {
                    systemStateManager.getClass();
                    LogUtils.debug("SystemStateManager", "Provider call failed: " + e.getMessage());
                }
                // Copied into a final local because the lambda below can only capture effectively
                // final variables.
                final Bundle result = bundleSafeCallProvider;
                try {
                    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                            (scope, continuation) -> HandleSwitchStateChangeKt.handleSwitchStateChange(systemStateManager, result, continuation));
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that InterruptedException clears, so code
                    // further up this thread can still see the interruption.
                    Thread.currentThread().interrupt();
                }
                break;
            default:
                try {
                    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                            (scope, continuation) -> RefreshBluetoothRebootFlagKt.refreshBluetoothRebootFlag(this.manager, continuation));
                } catch (InterruptedException e) {
                    // Same interrupt handling as the mode 0 path.
                    Thread.currentThread().interrupt();
                }
                break;
        }
    }
}
