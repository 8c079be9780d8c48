/*
 * Limits how large a RelativeLayout may measure: onMeasure shrinks the incoming width and height
 * specs to a maximum before passing them to RelativeLayout. The width limit is maximumWidth,
 * further capped by the screen width minus the margins and padding of the parent VLinearMenuView
 * when the parent is one. The height limit is maximumHeight with no further cap. A limit of zero
 * or less means no limit. When DisplayUtils.isMaxSizeIgnored returns true for the context,
 * onMeasure uses the original specs and the setters ignore new values.
 */
package com.torviria.widget.vlinearmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import app.sps.DisplayUtils;

public class VLinearMenuMaxWidthLayout extends RelativeLayout {
    /**
     * These fields start at zero, which leaves size unlimited. Writing them directly skips the
     * requestLayout that the setters issue.
     */
    public int maximumWidth;
    public int maximumHeight;

    public VLinearMenuMaxWidthLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public VLinearMenuMaxWidthLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    // Caps the maximum width to the screen width minus the parent menu's horizontal margins and padding.
    private int getRealMaximumWidth() {
        ViewParent parent = getParent();
        if (!(parent instanceof VLinearMenuView)) {
            return this.maximumWidth;
        }
        VLinearMenuView vLinearMenuView = (VLinearMenuView) parent;
        ViewGroup.LayoutParams layoutParams = vLinearMenuView.getLayoutParams();
        // Without margin params the padding is not subtracted either, and the plain maximumWidth
        // is returned.
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            return this.maximumWidth;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        int horizontalMargins = marginLayoutParams.getMarginStart() + marginLayoutParams.getMarginEnd();
        int horizontalPadding = vLinearMenuView.getPaddingStart() + vLinearMenuView.getPaddingEnd();
        // Example: a 1080 px screen with margins 16+16 and padding 24+24 gives 1000, and with
        // maximumWidth 900 the result is 900. If maximumWidth is 0 the minimum is at most 0, which
        // onMeasure treats as no limit.
        return Math.min(getContext().getResources().getDisplayMetrics().widthPixels - horizontalMargins - horizontalPadding, this.maximumWidth);
    }

    public int getMaximumHeight() {
        return this.maximumHeight;
    }

    public int getMaximumWidth() {
        return this.maximumWidth;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int limitedWidthSpec;
        int realMaximumWidth = getRealMaximumWidth();
        // The width spec is rewritten only when the offered size exceeds a positive limit.
        if (realMaximumWidth <= 0 || View.MeasureSpec.getSize(widthMeasureSpec) <= realMaximumWidth) {
            limitedWidthSpec = widthMeasureSpec;
        } else {
            int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
            // 1073741824 is MeasureSpec.EXACTLY. An AT_MOST spec (Integer.MIN_VALUE) stays AT_MOST
            // at the reduced size, while EXACTLY and UNSPECIFIED specs become EXACTLY. For
            // example, AT_MOST 1200 with a limit of 800 becomes AT_MOST 800.
            limitedWidthSpec = View.MeasureSpec.makeMeasureSpec(realMaximumWidth, 1073741824);
            if (widthMode == Integer.MIN_VALUE) {
                limitedWidthSpec = View.MeasureSpec.makeMeasureSpec(realMaximumWidth, Integer.MIN_VALUE);
            }
        }
        int limitedHeightSpec = heightMeasureSpec;
        int maximumHeight = getMaximumHeight();
        // Height reads maximumHeight through the overridable getter and gets no screen cap.
        if (maximumHeight > 0 && View.MeasureSpec.getSize(heightMeasureSpec) > maximumHeight) {
            int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
            limitedHeightSpec = View.MeasureSpec.makeMeasureSpec(maximumHeight, 1073741824);
            if (heightMode == Integer.MIN_VALUE) {
                limitedHeightSpec = View.MeasureSpec.makeMeasureSpec(maximumHeight, Integer.MIN_VALUE);
            }
        }
        // The limited specs are always computed but are discarded on this branch.
        if (DisplayUtils.isMaxSizeIgnored(getContext())) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(limitedWidthSpec, limitedHeightSpec);
        }
    }

    @Deprecated
    public void setMaximumHeight(int maximumHeight) {
        if (DisplayUtils.isMaxSizeIgnored(getContext())) {
            return;
        }
        this.maximumHeight = maximumHeight;
        // requestLayout makes the new limit apply on the next measure pass.
        requestLayout();
    }

    @Deprecated
    public void setMaximumWidth(int maximumWidth) {
        if (DisplayUtils.isMaxSizeIgnored(getContext())) {
            return;
        }
        this.maximumWidth = maximumWidth;
        requestLayout();
    }
}
