/*
 * Handles clicks on the network error view in one of two ways chosen by mode: mode 0 reruns the
 * view's retry action, and any other mode sends the user to the system network settings.
 */
package com.vivo.walkietalkie.biz_common.ui;

import android.content.Intent;
import android.view.View;

import com.vivo.libbase.log.LogUtils;
import com.vivo.libbase.utils.SystemUtils;

public final class ErrorViewClickListener implements View.OnClickListener {
    public final int mode;
    public final NetworkErrorView errorView;

    public ErrorViewClickListener(NetworkErrorView networkErrorView, int i) {
        this.mode = i;
        this.errorView = networkErrorView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                Runnable runnable = this.errorView.retryRunnable;
                // With no retry runnable set, a mode 0 click does nothing.
                if (runnable != null) {
                    runnable.run();
                    break;
                }
                break;
            default:
                NetworkErrorView networkErrorView = this.errorView;
                try {
                    // The view's own settings intent is preferred when it resolves; otherwise the
                    // generic wireless settings screen is opened through SystemUtils.
                    if (NetworkErrorView.isSettingsIntentAvailable(networkErrorView)) {
                        networkErrorView.context.startActivity(NetworkErrorView.settingsIntent);
                        break;
                    } else {
                        Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
                        SystemUtils.startActivitySafely(networkErrorView.context, intent);
                        break;
                    }
                } catch (Exception e) {
                    // Any exception from starting either activity is logged and swallowed, so the
                    // click never propagates it.
                    LogUtils.errorWithException("NetworkErrorView", "open network settings failed, please check...", e);
                    break;
                }
        }
    }
}
