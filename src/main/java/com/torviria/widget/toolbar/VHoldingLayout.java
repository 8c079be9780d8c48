/*
 * Wraps HoldingLayout, logging under the tag VHoldingLayout when inflation finishes and when each
 * child is added, and leaves all layout work to the superclass.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.core.utils.LogUtils;
import com.vivo.common.animation.HoldingLayout;

@Deprecated
public class VHoldingLayout extends HoldingLayout {

    public VHoldingLayout(Context context,
                          AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        LogUtils.log("VHoldingLayout", "onFinishInflate: ");
    }

    @Override
    public final void onViewAdded(View child) {
        // Runs after super, so the child is already attached when it is logged.
        super.onViewAdded(child);
        LogUtils.log("VHoldingLayout", "onViewAdded: child = " + child);
    }
}
