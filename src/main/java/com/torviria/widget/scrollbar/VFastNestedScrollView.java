/*
 * A NestedScrollView that replaces the platform vertical scrollbar with an optional FastScroller
 * and registers its grid attributes with GridManager. Either enable setter builds the scroller
 * lazily through FastScrollerBuilder with the default popup and style, and from then on the view's
 * layout, scroll, configuration, touch and detach callbacks drive it. A vertical range cached at
 * layout time, and refreshed whenever the view sits at the top, backs getVerticalScrollRange.
 * IndentProvider calls forward to getIndentHelper, which returns null here.
 */
package com.torviria.widget.scrollbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.torviria.core.utils.LogUtils;

import app.lifecycle.GridManager;

import app.rule.GridRule;
import app.rule.GridRuleProvider;

import app.fastscroll.FastScroller;
import app.fastscroll.FastScrollerBuilder;
import app.fastscroll.IndentProvider;

public class VFastNestedScrollView extends NestedScrollView implements IndentProvider, GridRuleProvider {
    /**
     * Null until an enable setter builds it; setTextPopupViewEnabled, setEditingMode and the show
     * and color setters ignore calls made before then.
     */
    public FastScroller fastScroller = null;
    /**
     * Last cached vertical range, written by onLayout and by computeScroll whenever scrollY is 0.
     */
    public int scrollRange = 0;
    /**
     * Marks a pending configuration change; the next onScrollChanged that finds a scroller
     * refreshes its scroll state once and clears the flag.
     */
    public boolean needsRefresh = false;
    /**
     * Stays true until a layout finds a scroller and syncs its bar.
     */
    public boolean isOnCreate = true;

    public VFastNestedScrollView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VFastNestedScrollView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // The three-argument NestedScrollView constructor passes no defStyleRes to the superclass,
        // while GridManager is still given 0.
        super(context, attributeSet, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        setScrollContainer(true);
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
     * The lint suppression covers calls to NestedScrollView compute methods that androidx marks as
     * restricted; these wrappers make them public.
     */
    @SuppressLint({"RestrictedApi"})
    public int getHorizontalScrollOffset() {
        return computeHorizontalScrollOffset();
    }

    @SuppressLint({"RestrictedApi"})
    public int getHorizontalScrollRange() {
        return computeHorizontalScrollRange();
    }

    @SuppressLint({"RestrictedApi"})
    public int getHorizontalScrollOExtent() {
        return computeHorizontalScrollExtent();
    }

    @SuppressLint({"RestrictedApi"})
    public int getVerticalScrollOffset() {
        return computeVerticalScrollOffset();
    }

    @SuppressLint({"RestrictedApi"})
    public int getVerticalScrollRange() {
        // Example: with a 1600 px extent, a cached 1200 is returned as is, while a cached 4000
        // triggers a fresh computeVerticalScrollRange().
        if (this.scrollRange > computeVerticalScrollExtent()) {
            return computeVerticalScrollRange();
        }
        return this.scrollRange;
    }

    @SuppressLint({"RestrictedApi"})
    public int getVerticalScrollExtent() {
        return computeVerticalScrollExtent();
    }

    @Override // android.view.View
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (LogUtils.isDebug) {
            kotlin.collections.unsigned.DumpText.logTagged("VFastNestedScrollView", new StringBuilder("onLayout isOnCreate :"), this.isOnCreate);
        }
        // The range is cached on every layout, unlike the one-time scroller sync below.
        this.scrollRange = computeVerticalScrollRange();
        // Calls updateScrollBar once, on the first layout where a scroller exists, and never again
        // from here.
        if (this.fastScroller != null && this.isOnCreate) {
            this.fastScroller.updateScrollBar();
            this.isOnCreate = false;
        }
    }

    @Override // android.view.View
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (LogUtils.isDebug) {
            kotlin.collections.unsigned.DumpText.logTagged("VFastNestedScrollView",
                    new StringBuilder("onConfigurationChanged isOnCreate :").append(this.isOnCreate).append(", mFastScroll is null:"),
                    this.fastScroller == null);
        }
        // Set whether or not a scroller exists; only onScrollChanged with a scroller present
        // clears it.
        this.needsRefresh = true;
        FastScroller fastScroller = this.fastScroller;
        if (fastScroller != null) {
            // The scroller updates its configuration first and then refreshes its scroll state;
            // another refresh follows on the next scroll change.
            fastScroller.updateConfiguration();
            this.fastScroller.refreshScrollState();
        }
    }

    @Override // android.view.View
    public final void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        FastScroller fastScroller = this.fastScroller;
        if (fastScroller != null) {
            // The bar tracks each scroll change, and a pending configuration change adds one
            // refreshScrollState before the flag clears.
            fastScroller.updateScrollBar();
            if (this.needsRefresh) {
                this.fastScroller.refreshScrollState();
            }
            this.needsRefresh = false;
        }
    }

    @Override // androidx.core.widget.NestedScrollView, android.view.View
    public final void computeScroll() {
        super.computeScroll();
        // At the top, the cache is re-derived through getVerticalScrollRange: with an extent of
        // 1600, a cached 4000 becomes the current range, while a cached 1200 is kept.
        if (getScrollY() == 0) {
            this.scrollRange = getVerticalScrollRange();
        }
    }

    @Override // android.view.ViewGroup, androidx.core.widget.NestedScrollView, android.view.View
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FastScroller fastScroller = this.fastScroller;
        if (fastScroller != null) {
            // The scroller's release runs after the superclass has detached the view.
            fastScroller.release();
        }
    }

    @Override // android.view.ViewGroup
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // An IllegalArgumentException from the superclass dispatch is caught and the event is
        // reported as consumed, so the exception never reaches the caller.
        try {
            return super.dispatchTouchEvent(event);
        } catch (IllegalArgumentException iae) {
            return true;
        }
    }

    @Override // androidx.core.widget.NestedScrollView, android.view.View
    public final boolean onTouchEvent(MotionEvent event) {
        FastScroller fastScroller = this.fastScroller;
        // The scroller gets the first claim on each event. NestedScrollView handles it only when
        // the scroller is absent or returns false, and that path has the same
        // IllegalArgumentException guard.
        if (fastScroller == null || !fastScroller.handleTouch(event)) {
            try {
                return super.onTouchEvent(event);
            } catch (IllegalArgumentException iae) {
                return true;
            }
        }
        return true;
    }

    public FastScroller getFastScroll() {
        return this.fastScroller;
    }

    public void setTextPopupViewEnabled(boolean isShow) {
        FastScroller fastScroller = this.fastScroller;
        if (fastScroller == null) {
            return;
        }
        // The field is written directly, so a value set before the scroller exists is discarded.
        fastScroller.textPopupEnabled = isShow;
    }

    public void setPopupViewAnimationDelta(int delta) {
    }

    public void setEditingMode(boolean editing) {
        FastScroller fastScroller = this.fastScroller;
        if (fastScroller != null) {
            fastScroller.editingMode = editing;
        }
    }

    public void setFastScrollBarEnabled(boolean enable) {
        if (this.fastScroller == null) {
            // The first enable call builds the scroller with the default popup and style, and
            // later calls reuse it, so either enable setter may come first.
            FastScrollerBuilder fastScrollerBuilder = new FastScrollerBuilder(this);
            fastScrollerBuilder.useDefaultPopup();
            fastScrollerBuilder.useDefaultStyle();
            this.fastScroller = fastScrollerBuilder.build();
        }
        this.fastScroller.setFastScrollEnabled(enable);
    }

    public void setFastScrollBarShow(boolean isShow) {
        FastScroller fastScroller = this.fastScroller;
        if (fastScroller == null) {
            return;
        }
        fastScroller.setFastScrollShow(isShow);
    }

    public void setScrollBarEnabled(boolean enable) {
        if (this.fastScroller == null) {
            // Same lazy build as setFastScrollBarEnabled.
            FastScrollerBuilder fastScrollerBuilder = new FastScrollerBuilder(this);
            fastScrollerBuilder.useDefaultPopup();
            fastScrollerBuilder.useDefaultStyle();
            this.fastScroller = fastScrollerBuilder.build();
        }
        this.fastScroller.setScrollBarEnabled(enable);
    }

    public void setScrollBarShow(boolean isShow) {
        FastScroller fastScroller = this.fastScroller;
        if (fastScroller == null) {
            return;
        }
        fastScroller.setScrollBarShow(isShow);
    }

    public void setScrollBarColor(int color) {
        FastScroller fastScroller = this.fastScroller;
        if (fastScroller == null) {
            return;
        }
        fastScroller.setScrollBarColor(color);
    }

    @Override // app.fastscroll.IndentProvider
    public void setIndentType(int indentType) {
        // Every IndentProvider setter here forwards only to a non-null getIndentHelper. Because
        // that returns null in this class, these calls have no effect unless a subclass overrides
        // it.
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
