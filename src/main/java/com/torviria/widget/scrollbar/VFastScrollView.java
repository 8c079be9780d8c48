/*
 * Wraps a platform ScrollView so a FastScroller can draw and drive its own scroll bar, and exposes
 * the offset, extent and range values that scroller reads. The scroller is built lazily by
 * setFastScrollBarEnabled or setScrollBarEnabled, and the other scroller setters return early
 * until one of those two has run. Layout and scroll callbacks keep scrollRange in step with the
 * content and push bar updates to the scroller. The configChanged flag carries a configuration
 * change forward to the next scroll callback. Grid attributes and the grid rule are looked up
 * through GridManager, with this view as the key.
 */
package com.torviria.widget.scrollbar;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import app.fastscroll.FastScrollerBuilder;

import com.torviria.core.utils.LogUtils;

import app.lifecycle.GridManager;

import app.rule.GridRule;
import app.rule.GridRuleProvider;

import app.fastscroll.FastScroller;
import app.fastscroll.IndentProvider;

public class VFastScrollView extends ScrollView implements IndentProvider, GridRuleProvider {
    /**
     * Null until one of the two enable setters builds it, and the reference is kept after release
     * in onDetachedFromWindow.
     */
    public FastScroller fastScroll = null;
    /**
     * Last vertical range recorded by onLayout, or by computeScroll at the top; onScrollChanged
     * compares it with the live range to offset the bar.
     */
    public int scrollRange = 0;
    /**
     * Set by onConfigurationChanged and cleared by the next onScrollChanged that finds a scroller,
     * so one extra refreshScrollState runs after the change.
     */
    public boolean configChanged;
    /**
     * Stays true until a layout pass runs with a scroller present, so the first updateScrollBar
     * still happens when the scroller is built after the view's first layout.
     */
    public boolean firstLayout = true;

    public VFastScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VFastScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        configChanged = false;
        setVerticalScrollBarEnabled(false);
        setScrollContainer(true);
        // Registers grid attributes for this view with GridManager, and getGridRule later reads
        // the rule back using the same view as the key.
        GridManager.getInstance().applyGridAttributes(getView(), attrs, defStyleAttr, 0);
    }

    public int getHorizontalScrollOffset() {
        return computeHorizontalScrollOffset();
    }

    public int getHorizontalScrollOExtent() {
        return computeHorizontalScrollExtent();
    }

    public int getHorizontalScrollRange() {
        return computeHorizontalScrollRange();
    }

    public int getVerticalScrollExtent() {
        return computeVerticalScrollExtent();
    }


    public int getVerticalScrollOffset() {
        return computeVerticalScrollOffset();
    }


    /**
     * Uses the live range only once the recorded scrollRange exceeds the visible extent, and
     * otherwise returns scrollRange. For example, scrollRange 800 with extent 1000 returns 800,
     * while scrollRange 1500 with extent 1000 returns computeVerticalScrollRange().
     */
    public int getVerticalScrollRange() {
        if (scrollRange > computeVerticalScrollExtent()) {
            return computeVerticalScrollRange();
        }
        return scrollRange;
    }


    public void setEditingMode(boolean value) {
        // Before a scroller exists the value is dropped, not stored for later.
        if (fastScroll != null) {
            fastScroll.editingMode = value;
        }
    }

    public void setPopupViewAnimationDelta(int popupViewAnimationDelta) {

    }

    public View getView() {
        return this;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // At the top position the range is re-recorded through getVerticalScrollRange, so
        // scrollRange only changes here when it already exceeds the extent.
        if (getScrollY() == 0) {
            scrollRange = getVerticalScrollRange();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            // An IllegalArgumentException from the platform dispatch is swallowed, and the event
            // is reported as consumed.
            return true;
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Recorded on every layout so that onScrollChanged compares against the range of the
        // latest content.
        scrollRange = computeVerticalScrollRange();
        if (LogUtils.debug) {
            LogUtils.log("VFastListView", "onLayout isOnCreate :" + firstLayout);
        }
        if (fastScroll != null && firstLayout) {
            fastScroll.updateScrollBar();
            firstLayout = false;
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (LogUtils.debug) {
            LogUtils.log("VFastListView", "onConfigurationChanged isOnCreate :" + firstLayout + ", mFastScroll is null:" + (fastScroll == null));
        }
        // Set even with no scroller, and then kept until a scroll callback finds one, because
        // onScrollChanged returns before clearing it.
        configChanged = true;
        if (fastScroll != null) {
            fastScroll.updateConfiguration();
            fastScroll.refreshScrollState();
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (fastScroll == null) {
            return;
        }
        // When overscrolled above the top, the bar moves by the positive overscroll amount;
        // scrollY -30 moves it by 30.
        if (getScrollY() < 0) {
            fastScroll.moveScrollBar(-getScrollY());
        } else if (getVerticalScrollRange() > scrollRange) {
            fastScroll.moveScrollBar((scrollRange - getVerticalScrollRange()));
        } else {
            // Otherwise the scroller recomputes its position from the offset, extent and range
            // getters above.
            fastScroll.updateScrollBar();
        }
        if (configChanged) {
            fastScroll.refreshScrollState();
        }
        configChanged = false;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (fastScroll != null) {
            fastScroll.release();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // The scroller sees the event first, and only events it does not handle reach ScrollView,
        // whose IllegalArgumentException is swallowed as in dispatchTouchEvent.
        if (fastScroll != null && fastScroll.handleTouch(ev)) {
            return true;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            return true;
        }
    }

    @Override
    public IndentProvider getIndentHelper() {
        // No indent helper is supplied, so each IndentProvider setter below finds null and returns
        // without forwarding.
        return null;
    }


    public FastScroller getFastScroll() {
        return fastScroll;
    }


    @Override
    public GridRule getGridRule() {
        return GridManager.getInstance().getViewRule(getView());
    }

    /**
     * Like the other show and style setters, this does nothing until one of the enable setters has
     * built the scroller.
     */
    public void setFastScrollBarShow(boolean isShow) {
        if (fastScroll == null) {
            return;
        }
        fastScroll.setFastScrollShow(isShow);
    }

    public void setScrollBarShow(boolean isShow) {
        if (fastScroll == null) {
            return;
        }
        fastScroll.setScrollBarShow(isShow);
    }


    public void setTextPopupViewEnabled(boolean enable) {
        if (fastScroll == null) {
            return;
        }
        fastScroll.textPopupEnabled = enable;
    }

    public void setFastScrollBarEnabled(boolean enabled) {
        if (fastScroll == null) {
            // Builds the scroller against this view with the default style and popup;
            // setScrollBarEnabled builds it the same way, so whichever runs first creates the
            // single instance both then share.
            FastScrollerBuilder vFastScrollViewProxy = new FastScrollerBuilder(this);
            vFastScrollViewProxy.useDefaultStyle();
            vFastScrollViewProxy.useDefaultPopup();
            fastScroll = vFastScrollViewProxy.build();
        }
        fastScroll.setFastScrollEnabled(enabled);
    }

    public void setScrollBarEnabled(boolean enabled) {
        if (fastScroll == null) {
            FastScrollerBuilder vFastScrollViewProxy = new FastScrollerBuilder(this);
            vFastScrollViewProxy.useDefaultStyle();
            vFastScrollViewProxy.useDefaultPopup();
            fastScroll = vFastScrollViewProxy.build();
        }
        fastScroll.setScrollBarEnabled(enabled);
    }


    public void setScrollBarColor(int color) {
        if (fastScroll == null) {
            return;
        }
        fastScroll.setScrollBarColor(color);
    }

    @Override
    public void setSplitScreen(boolean splitScreen) {
        if (getIndentHelper() != null) {
            getIndentHelper().setSplitScreen(splitScreen);
        }
    }

    @Override
    public void setFoldPageMargin(int foldMargin) {
        if (getIndentHelper() != null) {
            getIndentHelper().setFoldPageMargin(foldMargin);
        }
    }

    @Override
    public void setGridIndent(boolean isGrid) {
        if (getIndentHelper() != null) {
            getIndentHelper().setGridIndent(isGrid);
        }
    }

    @Override
    public void setCardStyle(boolean isCard) {
        if (getIndentHelper() != null) {
            getIndentHelper().setCardStyle(isCard);
        }
    }

    @Override
    public void setOffset(int managerOffset) {
        if (getIndentHelper() != null) {
            getIndentHelper().setOffset(managerOffset);
        }
    }

    @Override
    public void setIndentType(int indentType) {
        if (getIndentHelper() != null) {
            getIndentHelper().setIndentType(indentType);
        }
    }

    @Override
    public void setCustomDefaultIndent(int defaultIndent) {
        if (getIndentHelper() != null) {
            getIndentHelper().setCustomDefaultIndent(defaultIndent);
        }
    }

    @Override
    public void setLeftSplitScreen(boolean isLeftScreen) {
        if (getIndentHelper() != null) {
            getIndentHelper().setLeftSplitScreen(isLeftScreen);
        }
    }
}
