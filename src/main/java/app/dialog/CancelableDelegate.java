/*
 * Forwards split-state changes to its dialog, passing the outside flag to VDialog.updateWindowSize
 * so the window resizes.
 */
package app.dialog;

public final class CancelableDelegate extends SplitChangeListener {
    public final VDialog dialog;

    public CancelableDelegate(VDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onSplitChanged(boolean isOutSide) {
        dialog.updateWindowSize(isOutSide);
    }
}
