package com.torviria.widget.vcoordinatorlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The frame both collapsing headers (VCollapsingToolbarLayout, CommFrameLayout) extend; its
 * LayoutParams carry the child's layout type, where VAppBarLayout treats type 1 specially.
 */
public class VCollapsingToolbarLayoutBase extends FrameLayout {

    public VCollapsingToolbarLayoutBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A child added without params fills the frame in both directions, with layoutType 0.
     */
    public LayoutParams createDefaultLayoutParams() {
        return new LayoutParams();
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        /**
         * Every constructor, the copying one included, leaves this at 0, so it has to be set after
         * the params are made.
         */
        public int layoutType;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams() {
            super(MATCH_PARENT, MATCH_PARENT);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
