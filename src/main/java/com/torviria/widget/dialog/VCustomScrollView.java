package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import app.dialog.ScrollStateListener;

/**
 * The dialog's scroll areas (content on top, buttons below): reports when its content becomes
 * scrollable or stops being so, and exposes the scroll measures the dialog balances.
 */
public class VCustomScrollView extends ScrollView {
    public ScrollStateListener scrollableListener;
    public boolean scrollable = false;
    /** The fast-scroll state of a scroll bar bound to this view (null when none is bound). */
    public Object fastScrollState;

    public VCustomScrollView(Context context) {
        this(context, null);
    }

    public VCustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No edge glow or stretch when the content reaches either end.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /** Sets the top and bottom padding (px), keeping the sides. */
    public void setVerticalPadding(int top, int bottom) {
        setPadding(getPaddingLeft(), top, getPaddingRight(), bottom);
    }

    public void setOnScrollableChangeListener(ScrollStateListener listener) {
        this.scrollableListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Counts the single child plus both paddings. Example: a child of 900 with paddings of 20
        // and 20 in an 930-high view is scrollable (940 > 930). A view with no child is never
        // scrollable.
        boolean nowScrollable = getChildCount() > 0
                && getChildAt(0).getHeight() + getPaddingTop() + getPaddingBottom() > getHeight();
        // The listener hears only flips. Since the flag starts false, content that never overflows
        // gives no call at all.
        if (nowScrollable != this.scrollable) {
            this.scrollable = nowScrollable;
            if (this.scrollableListener != null) {
                this.scrollableListener.onLayoutChanged(nowScrollable);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.scrollableListener != null) {
            // Called on every scroll step, so work done in the listener runs once per frame of a
            // fling.
            this.scrollableListener.onScrollChanged();
        }
    }

    /**
     * These getters make the protected compute*Scroll* measures public so the dialog can compare
     * the two scroll areas.
     */
    public int getVerticalScrollRange() {
        return computeVerticalScrollRange();
    }

    public int getVerticalScrollOffset() {
        return computeVerticalScrollOffset();
    }

    public int getVerticalScrollExtent() {
        return computeVerticalScrollExtent();
    }

    public int getHorizontalScrollRange() {
        return computeHorizontalScrollRange();
    }

    public int getHorizontalScrollOffset() {
        return computeHorizontalScrollOffset();
    }

    public int getHorizontalScrollOExtent() {
        return computeHorizontalScrollExtent();
    }
}
