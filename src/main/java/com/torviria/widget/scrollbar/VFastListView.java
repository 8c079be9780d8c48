/*
 * A ListView whose vertical bar comes from an optional FastScroller instead of the platform
 * scrollbar, with its grid attributes registered in GridManager at construction. The scroller is
 * created lazily by either enable setter. From then on the list's layout, scroll, overscroll,
 * touch, configuration and detach callbacks drive it. A scroll range cached on each layout backs
 * getVerticalScrollRange, and the needsRefresh flag carries a configuration change over to the
 * next scroll event.
 */
package com.torviria.widget.scrollbar;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.x_2;

import com.torviria.core.utils.LogUtils;

import app.lifecycle.GridManager;

import gridrule.GridRule;
import gridrule.GridRuleProvider;

import app.fastscroll.FastScroller;
import app.fastscroll.IndentProvider;

public class VFastListView extends ListView implements IndentProvider, GridRuleProvider {
    /**
     * Null until setFastScrollBarEnabled or setScrollBarEnabled builds it; the other setters and
     * callbacks skip the scroller while it is null.
     */
    public FastScroller fastScroll = null;
    /**
     * Vertical scroll range recorded at the last onLayout; it is 0 before the first layout.
     */
    public int scrollRange = 0;
    /**
     * Set by onConfigurationChanged and cleared by the next onScrollChanged that finds a scroller,
     * which calls refreshLayout before clearing it.
     */
    public boolean needsRefresh = false;
    public boolean useNewCalculationAlgo = true;
    public int lastIndex = -1;
    /**
     * Stays true until the first onLayout that finds a scroller, and that layout makes one
     * updateScrollBar call. A scroller created after the first layout still gets this call on its
     * next layout.
     */
    public boolean isOnCreate = true;

    public VFastListView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VFastListView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr, 0);
        // The built-in vertical scrollbar is turned off, so the only vertical bar is whatever the
        // FastScroller draws.
        setVerticalScrollBarEnabled(false);
        setScrollContainer(true);
        // Registers the XML grid attributes with the GridManager singleton, which getGridRule
        // queries for this view's rule; defStyleRes 0 matches the super call.
        GridManager.getInstance().applyGridAttributes(getView(), attributeSet, defStyleAttr, 0);
    }

    public View getView() {
        return this;
    }

    @Override
    public GridRule getGridRule() {
        return GridManager.getInstance().getViewRule(getView());
    }

    /**
     * Public wrappers over View's protected compute methods, so code holding this list can read
     * its scroll metrics.
     */
    public int getHorizontalScrollOffset() {
        return computeHorizontalScrollOffset();
    }

    public int getHorizontalScrollRange() {
        return computeHorizontalScrollRange();
    }

    public int getHorizontalScrollOExtent() {
        return computeHorizontalScrollExtent();
    }

    public int getVerticalScrollOffset() {
        return computeVerticalScrollOffset();
    }

    public int getVerticalScrollRange() {
        // A fresh range is computed only when the cached one exceeds the visible extent; otherwise
        // the cache is returned. With an extent of 1200, a cached 900 returns 900, while a cached
        // 3000 returns the current computeVerticalScrollRange().
        if (this.scrollRange > computeVerticalScrollExtent()) {
            return computeVerticalScrollRange();
        }
        return this.scrollRange;
    }

    public int getVerticalScrollExtent() {
        return computeVerticalScrollExtent();
    }

    @Override // android.view.View
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The range is cached after the children are laid out, so getVerticalScrollRange sees
        // values from this pass.
        this.scrollRange = computeVerticalScrollRange();
        if (LogUtils.isDebug) {
            kotlin.collections.unsigned.DumpText.logTagged("VFastListView", new StringBuilder("onLayout isOnCreate :"), this.isOnCreate);
        }
        // On the first layout with a scroller present, the bar is synced once and the flag
        // cleared, so later layouts skip this call.
        if (this.fastScroll != null && this.isOnCreate) {
            this.fastScroll.updateScrollBar();
            this.isOnCreate = false;
        }
    }

    @Override // android.view.View
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Set even when there is no scroller, so a scroller present at the next scroll change runs
        // refreshLayout again.
        this.needsRefresh = true;
        if (LogUtils.isDebug) {
            kotlin.collections.unsigned.DumpText.logTagged("VFastListView",
                    new StringBuilder("onConfigurationChanged isOnCreate :").append(this.isOnCreate).append(", mFastScroll is null:"),
                    this.fastScroll == null);
        }
        FastScroller fastScroller = this.fastScroll;
        if (fastScroller != null) {
            // The scroller learns of the new configuration before its layout is refreshed.
            fastScroller.onConfigurationChanged();
            this.fastScroll.refreshLayout();
        }
    }

    @Override // android.view.View
    public final void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        FastScroller fastScroller = this.fastScroll;
        // Every scroll change moves the bar. After a configuration change the scroller also
        // re-lays itself out once, and then the flag is cleared.
        if (fastScroller != null) {
            fastScroller.updateScrollBar();
            if (this.needsRefresh) {
                this.fastScroll.refreshLayout();
            }
            this.needsRefresh = false;
        }
    }

    @Override // android.widget.ListView, android.widget.AbsListView, android.view.View
    public final void computeScroll() {
        super.computeScroll();
        // A nonzero scrollY means the list is overscrolled, and the scroller gets the negated
        // value, so a scrollY of -60 becomes 60.
        if (getScrollY() != 0) {
            FastScroller fastScroller = this.fastScroll;
            if (fastScroller != null) {
                fastScroller.setOverScrollOffset(-getScrollY());
            }
        }
    }

    @Override // android.view.ViewGroup, android.widget.AbsListView, android.view.View
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FastScroller fastScroller = this.fastScroll;
        if (fastScroller != null) {
            fastScroller.onDetachedFromWindow();
        }
    }

    @Override // android.widget.ListView, android.view.View
    public final boolean onTouchEvent(MotionEvent event) {
        FastScroller fastScroller = this.fastScroll;
        // The scroller sees each event first. If it returns true, ListView's own touch handling is
        // skipped; otherwise the list handles the event as usual.
        return (fastScroller != null && fastScroller.onTouchEvent(event)) || super.onTouchEvent(event);
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int widthSpec) {
        super.onMeasure(widthMeasureSpec, widthSpec);
    }

    public void setUseNewCalculationAlgo(boolean useNewCalculationAlgo) {
        this.useNewCalculationAlgo = useNewCalculationAlgo;
    }

    public void setTextPopupViewEnabled(boolean isShow) {
        FastScroller fastScroller = this.fastScroll;
        if (fastScroller == null) {
            return;
        }
        // Writes the scroller's field directly; with no scroller the value is dropped and not
        // applied to one built later.
        fastScroller.textPopupViewEnabled = isShow;
    }

    public void setPopupViewAnimationDelta(int delta) {
    }

    public void setEditingMode(boolean editing) {
        FastScroller fastScroller = this.fastScroll;
        if (fastScroller != null) {
            // As with the popup flag, an editing mode set before a scroller exists is lost.
            fastScroller.editingMode = editing;
        }
    }

    public void setFastScrollBarEnabled(boolean enable) {
        // Creates the scroller on first use: an x_2 is made for this list, o() and s() are called
        // on it, and the result of d() is kept in fastScroll. Later calls reuse the same scroller.
        if (this.fastScroll == null) {
            x_2 fastScrollerBuilder = new x_2(this);
            fastScrollerBuilder.o();
            fastScrollerBuilder.s();
            this.fastScroll = fastScrollerBuilder.d();
        }
        this.fastScroll.setFastScrollBarEnabled(enable);
    }

    public void setFastScrollBarShow(boolean isShow) {
        FastScroller fastScroller = this.fastScroll;
        if (fastScroller == null) {
            return;
        }
        fastScroller.setFastScrollBarShow(isShow);
    }

    public void setScrollBarEnabled(boolean enable) {
        // Same lazy creation as setFastScrollBarEnabled, so either enable setter may be called
        // first.
        if (this.fastScroll == null) {
            x_2 fastScrollerBuilder = new x_2(this);
            fastScrollerBuilder.o();
            fastScrollerBuilder.s();
            this.fastScroll = fastScrollerBuilder.d();
        }
        this.fastScroll.setScrollBarEnabled(enable);
    }

    public void setScrollBarShow(boolean isShow) {
        FastScroller fastScroller = this.fastScroll;
        if (fastScroller == null) {
            return;
        }
        fastScroller.setScrollBarShow(isShow);
    }

    public void setScrollBarColor(int color) {
        FastScroller fastScroller = this.fastScroll;
        if (fastScroller == null) {
            return;
        }
        fastScroller.setScrollBarColor(color);
    }

    public FastScroller getFastScroll() {
        return this.fastScroll;
    }

    @Override // app.fastscroll.IndentProvider
    public void setIndentType(int indentType) {
        // Each IndentProvider setter forwards only when getIndentHelper is non-null. Since it
        // returns null in this class, these setters do nothing unless a subclass overrides
        // getIndentHelper.
        if (getIndentHelper() != null) {
            getIndentHelper().setIndentType(indentType);
        }
    }

    @Override // app.fastscroll.IndentProvider
    public void setGridIndent(boolean isGridIndent) {
        if (getIndentHelper() != null) {
            getIndentHelper().setGridIndent(isGridIndent);
        }
    }

    @Override // app.fastscroll.IndentProvider
    public void setSplitScreen(boolean isSplitScreen) {
        if (getIndentHelper() != null) {
            getIndentHelper().setSplitScreen(isSplitScreen);
        }
    }

    @Override // app.fastscroll.IndentProvider
    public void setLeftSplitScreen(boolean isLeft) {
        if (getIndentHelper() != null) {
            getIndentHelper().setLeftSplitScreen(isLeft);
        }
    }

    @Override // app.fastscroll.IndentProvider
    public void setCustomDefaultIndent(int indent) {
        if (getIndentHelper() != null) {
            getIndentHelper().setCustomDefaultIndent(indent);
        }
    }

    @Override // app.fastscroll.IndentProvider
    public void setFoldPageMargin(int foldMargin) {
        if (getIndentHelper() != null) {
            getIndentHelper().setFoldPageMargin(foldMargin);
        }
    }

    @Override // app.fastscroll.IndentProvider
    public void setOffset(int offset) {
        if (getIndentHelper() != null) {
            getIndentHelper().setOffset(offset);
        }
    }

    @Override // app.fastscroll.IndentProvider
    public void setCardStyle(boolean isCard) {
        if (getIndentHelper() != null) {
            getIndentHelper().setCardStyle(isCard);
        }
    }

    @Override // app.fastscroll.IndentProvider
    public IndentProvider getIndentHelper() {
        return null;
    }
}
