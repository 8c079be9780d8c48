/*
 * After the tab view's next layout, detaches itself and re-syncs the layout to the selected tab.
 * In segment clip mode it updates the segment controller's position, indicator bounds and spacing;
 * otherwise it scrolls to the selected tab with no offset. It then may reapply the tab's text
 * size.
 */
package app.tabs.helper;

import android.view.ViewTreeObserver;

import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;

import java.lang.reflect.Method;

import app.util2.ReflectUtils;

public final class TabViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final VTabLayout tabLayout;
    public final VTabLayoutInternal.TabView tabView;

    public TabViewLayoutListener(VTabLayout tabLayout, VTabLayoutInternal.TabView tabView) {
        this.tabLayout = tabLayout;
        this.tabView = tabView;
    }

    @Override
    public final void onGlobalLayout() {
        final VTabLayoutInternal.TabView tab = tabView;
        tab.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        Method reflectMethod = VTabLayout.hiddenMethod;
        // segmentClipEnabled is a Boolean, and null counts as disabled.
        if (Boolean.TRUE.equals(tabLayout.segmentClipEnabled)) {
            tabLayout.segmentController.tabPosition = tabLayout.getSelectedTabPosition();
            SegmentIndicatorController.updateIndicatorBounds(tabLayout.segmentController);
            tabLayout.updateLayoutSpacing();
        } else {
            tabLayout.setScrollPosition(tabLayout.getSelectedTabPosition(), 0.0f, false, false);
        }
        // Text size is reapplied when moveType is not 1 and either isVos() is false with no button
        // style, or tabLayoutType is 10. For example, type 10 with moveType 0 qualifies even in
        // button style.
        if (!ReflectUtils.isVos() && !tabLayout.isButtonStyle && tabLayout.moveType != 1
                || tabLayout.tabLayoutType == 10 && tabLayout.moveType != 1) {
            tabLayout.applyTabTextSize(tab.getTextView(), true);
        }
    }
}
