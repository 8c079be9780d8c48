package com.vivo.upgradelibrary.moduleui.dialog;

/**
 * Posted to make the progress layout announce itself; owner.progressLayout must be non-null when
 * it runs.
 */
final class SendAccessibilityEventTask implements Runnable {

    final BaseUpgradeDialog owner;

    public SendAccessibilityEventTask(BaseUpgradeDialog baseUpgradeDialog) {
        this.owner = baseUpgradeDialog;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // 128 is TYPE_VIEW_HOVER_ENTER.
        this.owner.progressLayout.sendAccessibilityEvent(128);
    }
}
