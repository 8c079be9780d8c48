/*
 * Sends a hover-enter accessibility event from the owner's progress layout. That layout must be
 * non-null when this runs.
 */
package com.vivo.upgradelibrary.moduleui.dialog;

import android.view.accessibility.AccessibilityEvent;

final class SendAccessibilityEventTask implements Runnable {

    final BaseUpgradeDialog owner;

    public SendAccessibilityEventTask(BaseUpgradeDialog baseUpgradeDialog) {
        this.owner = baseUpgradeDialog;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.owner.progressLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
    }
}
