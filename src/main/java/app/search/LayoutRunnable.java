/*
 * Runnable bound to a search controller. Kind 0 snaps the line's end and start back to their
 * resting positions and redraws the search view. Any other kind reapplies system colours through
 * the controller's context bridge.
 */
package app.search;

import com.torviria.core.utils.SystemColors;

public final class LayoutRunnable implements Runnable {
    public final int kind; // 0 resets the line ends and redraws, otherwise calls the utils update
    public final VSearchViewImpl controller;

    public LayoutRunnable(VSearchViewImpl controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override public final void run() {
        if (kind == 0) {
            controller.lineEndX = controller.lineRightX;
            controller.lineStartX = controller.rightButtonStartX;
            controller.searchView.invalidate();
        } else {
            VSearchViewImpl sv = controller;
            SystemColors.applyColors(sv.contextBridge, sv.followSystemColor, sv, 0);
        }
    }
}
