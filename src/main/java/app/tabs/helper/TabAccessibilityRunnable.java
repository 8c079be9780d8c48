/*
 * Requests accessibility focus on a tab view when run; 64 is
 * AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, sent without arguments.
 */
package app.tabs.helper;

import com.torviria.widget.tabs.internal.VTabLayoutInternal;

public final class TabAccessibilityRunnable implements Runnable {

    public final VTabLayoutInternal.TabView tabView;

    public TabAccessibilityRunnable(VTabLayoutInternal.TabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public final void run() {
        tabView.performAccessibilityAction(64, null);
    }
}
