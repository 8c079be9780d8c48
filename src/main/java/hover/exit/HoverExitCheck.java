/*
 * Runnable that, when run, logs "CheckHoverExit" and resets the hover event helper of the
 * HoverEffect passed at construction.
 */
package hover.exit;

import com.vivo.widget.hover.HoverEffect;

import log.HoverLog;

public final class HoverExitCheck implements Runnable {
    public final HoverEffect hoverEffect;

    public HoverExitCheck(HoverEffect hoverEffect) {
        this.hoverEffect = hoverEffect;
    }

    @Override
    public final void run() {
        HoverLog.log("CheckHoverExit");
        this.hoverEffect.mHoverEventHelper.onReset();
    }
}
