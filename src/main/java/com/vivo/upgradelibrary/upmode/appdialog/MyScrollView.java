package com.vivo.upgradelibrary.upmode.appdialog;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * Always reports nested scroll as dispatched without forwarding it, so parents never receive this
 * view's leftover scroll.
 */
public class MyScrollView extends NestedScrollView {
    /**
     * MyScrollView
     * @param context context
     * @param attrs attrs
     */
    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * MyScrollView
     * @param context context
     * @param attrs attrs
     * @param defStyle defStyle
     */
    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * MyScrollView
     * @param context context
     */
    public MyScrollView(Context context) {
        super(context, null);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed,
            int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return true;
    }
}
