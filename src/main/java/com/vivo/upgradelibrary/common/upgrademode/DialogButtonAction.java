/*
 * Wraps a dialog button's click handler so that a click within one second of the last accepted
 * click is dropped, an optional upgrade button callback can veto the click, and then the wrapped
 * listener runs. The upgrade level and button code are read once at construction and passed to
 * that callback. Button codes 4 and 5 also tear down the download dialog after the wrapped
 * listener has run.
 */
package com.vivo.upgradelibrary.common.upgrademode;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import com.vivo.upgradelibrary.common.interfaces.OnUpgradeButtonOnClickListener;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.UiModuleBridge;
import com.vivo.upgradelibrary.common.utils.VivoOsUtils;

import java.util.Map;

/** Wraps a dialog button listener, throttling clicks and letting the upgrade callback intercept them. */
public final class DialogButtonAction implements View.OnClickListener {
    protected UpgradeController upgradeMode;
    protected int upgradeModeCode = -1;
    protected int onClickButtonCode = -1;
    /**
     * Starts at 0, so the first click is normally accepted. It is updated only when a click gets
     * past the throttle.
     */
    private long lastClickTime = 0L;
    private View.OnClickListener originalClickListener;
    private Context context;
    private OnUpgradeButtonOnClickListener buttonClickListener;
    private Map<Integer, View.OnClickListener> clickListenerMap;

    public DialogButtonAction(
            Context context,
            View.OnClickListener originalClickListener,
            UpgradeController upgrade,
            int clickButtonCode,
            Map<Integer, View.OnClickListener> listenerMap) {
        this.context = context;
        this.originalClickListener = originalClickListener;
        this.upgradeMode = upgrade;
        this.clickListenerMap = listenerMap;
        // With no controller, the callback stays null and upgradeModeCode stays -1, so clicks go
        // straight to the original listener.
        if (this.upgradeMode != null) {
            buttonClickListener = this.upgradeMode.getOnUpgradeButtonOnClickListener();
            upgradeModeCode = upgradeMode.getUpgradeLevel();
        }
        onClickButtonCode = clickButtonCode;
    }

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Example: with accepted clicks at 5000 ms, a click at 5800 is dropped and one at 6100
        // passes, because the window is measured from the last accepted click, not the last
        // attempt.
        if (now - lastClickTime < 1000L) {
            return;
        }
        lastClickTime = now;
        UpgradeLog.debug(
                "ProxyReportOnClickListener",
                "Proxy OnClick mUpgradeModeCode:"
                        + upgradeModeCode
                        + " mOnClickButtonCode:"
                        + onClickButtonCode);
        // The timestamp is already recorded here, so a click with no wrapped listener still starts
        // a new one-second window.
        if (originalClickListener == null) {
            return;
        }

        if (buttonClickListener != null) {
            UpgradeLog.debug(
                    "ProxyReportOnClickListener",
                    "callback from upgrade:callback OnUpgradeButtonOnClickListener");

            boolean actionContinue =
                    buttonClickListener.onUpgradeButtonOnClick(
                            upgradeModeCode,
                            onClickButtonCode,
                            v,
                            originalClickListener,
                            clickListenerMap);
            // A false result means the callback handled the click itself, so the original listener
            // and the dialog teardown are both skipped.
            if (!actionContinue) {
                return;
            }
        }
        originalClickListener.onClick(v);
        // The dialog is torn down only after the original listener has run. Newer OS versions use
        // the delayed variant.
        if (5 == onClickButtonCode || 4 == onClickButtonCode) {
            if (VivoOsUtils.isFuntouchAtLeast13()) {
                UiModuleBridge.getInstance().getDownloadBridge().delayDestroyDialog();
            } else {
                UiModuleBridge.getInstance().getDownloadBridge().destroyDialog();
            }
        }
        UpgradeLog.debug(
                "ProxyReportOnClickListener",
                "mUpgradeModeCode:"
                        + upgradeModeCode
                        + " mOnClickButtonCode:"
                        + onClickButtonCode
                        + "over");
    }
}
