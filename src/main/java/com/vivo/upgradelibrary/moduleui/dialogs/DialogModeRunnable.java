/*
 * Delayed task that recolours a PadDialogStyle's positive button with the colour passed in,
 * reached through PadDialogStyle.getPositiveButton.
 */
package com.vivo.upgradelibrary.moduleui.dialogs;

final class DialogModeRunnable implements Runnable {
    final PadDialogStyle outer;
    final int mode;

    public DialogModeRunnable(PadDialogStyle dialogStyle, int theme) {
        outer = dialogStyle;
        mode = theme;
    }

    @Override
    public final void run() {
        PadDialogStyle.getPositiveButton(outer).setTextColor(mode);
    }
}
