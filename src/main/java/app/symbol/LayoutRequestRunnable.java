/*
 * Posted task for a VEditLayout. Mode 0 asks for a new layout pass. Any other mode picks at most
 * one view and sends it an accessibility hover-enter event after refreshing talkback state.
 */
package app.symbol;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.torviria.core.utils.NullSafeViews;
import com.torviria.widget.toolbar.VEditLayout;

import app.ui.text.LayoutUtils;

public final class LayoutRequestRunnable implements Runnable {

    public final int mode;
    public final VEditLayout layout;

    public LayoutRequestRunnable(VEditLayout layout, int mode) {
        this.mode = mode;
        this.layout = layout;
    }

    @Override
    public final void run() {
        if (mode == 0) {
            layout.requestLayout();
        } else {
            VEditLayout layout = this.layout;
            // 依次选出需要发送无障碍事件的视图
            View focusArroundView = null;
            // Checks run in priority order: title, then left button, then right button. The title
            // qualifies when its text view passes shouldLayout with non-blank text, or the custom
            // title view passes shouldLayout. Each button needs shouldLayout plus non-blank text.
            if (layout.shouldLayout(layout.mTitleTextView) && !LayoutUtils.isBlank(NullSafeViews.textOf(layout.mTitleTextView)+"")
                    || layout.shouldLayout(layout.mCustomTitleView)) {
                focusArroundView = layout;
            } else if (layout.shouldLayout(layout.mLeftButton) && !LayoutUtils.isBlank(NullSafeViews.textOf(layout.mLeftButton)+"")) {
                focusArroundView = layout.mLeftButton;
            } else if (layout.shouldLayout(layout.mRightButton) && !LayoutUtils.isBlank(NullSafeViews.textOf(layout.mRightButton)+"")) {
                focusArroundView = layout.mRightButton;
            }
            // When no candidate qualifies, nothing is refreshed or sent. Otherwise talkback is
            // refreshed before the event goes to the chosen view.
            if (focusArroundView != null) {
                layout.refreshTalkback();
                focusArroundView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        }
    }
}
