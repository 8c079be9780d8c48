/*
 * Requests a new layout pass on a VFontLimitedTextView when run. Mode 0 does so only if the view
 * is mid-layout or already has a layout request pending, and logs both flags when
 * DebugConfig.DEBUG is set. Every other mode requests layout unconditionally.
 */
package app.view;

import androidx.appcompat.widget.view.VFontLimitedTextView;

import app.collapse.DebugConfig;

public final class LayoutForcer implements Runnable {
    /**
     * Selects the branch in run: 0 is the conditional path, and any other value requests layout
     * every time.
     */
    public final int mode;
    public final VFontLimitedTextView view;

    public LayoutForcer(VFontLimitedTextView vFontLimitedTextView, int i) {
        this.mode = i;
        this.view = vFontLimitedTextView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                VFontLimitedTextView vFontLimitedTextView = this.view;
                boolean layoutRequested = vFontLimitedTextView.isLayoutRequested();
                boolean inLayout = vFontLimitedTextView.isInLayout();
                if (DebugConfig.DEBUG) {
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append("isLayoutRequested  = " + layoutRequested + ";");
                    kotlin.collections.unsigned.DumpText.logValue(kotlin.collections.unsigned.DumpText.finishEntry(new StringBuilder("isInLayout  = "),
                            inLayout, ";", stringBuffer, "forceLayoutImmeditily$run: "), stringBuffer, "VFontLimitedTextView");
                }
                // A view that is neither laying out nor waiting for a layout is left alone, so
                // mode 0 only renews a request that was already in flight.
                if (inLayout || layoutRequested) {
                    vFontLimitedTextView.requestLayout();
                    break;
                }
                break;
            default:
                this.view.requestLayout();
                break;
        }
    }
}
