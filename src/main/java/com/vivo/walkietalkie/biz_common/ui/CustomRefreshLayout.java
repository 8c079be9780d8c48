/*
 * Refresh layout that reports nested scrolling to an optional listener. onClose fires on each
 * nested scroll step and onOpen when the nested scroll stops, each after the parent's own
 * handling. With no listener set, only the parent behavior runs.
 */
package com.vivo.walkietalkie.biz_common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.widget.smartrefresh.VSmartRefreshLayout;

public class CustomRefreshLayout extends VSmartRefreshLayout {
    /**
     * Null until setCustomScrollerListener is called; setting null stops the notifications.
     */
    public HelpDetailActionListener scrollerListener;

    public CustomRefreshLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // Read into a local once so the null check and the call use the same reference.
        HelpDetailActionListener helpDetailActionListener = this.scrollerListener;
        if (helpDetailActionListener != null) {
            helpDetailActionListener.onClose();
        }
    }

    @Override
    public final void onStopNestedScroll(View view) {
        super.onStopNestedScroll(view);
        HelpDetailActionListener helpDetailActionListener = this.scrollerListener;
        if (helpDetailActionListener != null) {
            helpDetailActionListener.onOpen();
        }
    }

    public void setCustomScrollerListener(HelpDetailActionListener helpDetailActionListener) {
        this.scrollerListener = helpDetailActionListener;
    }
}
