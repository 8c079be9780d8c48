/*
 * Adapts a VFastNestedScrollView to ScrollAccessor so that fast-scroll code can read extent, range
 * and offset, scroll the view, and get an overlay to draw into. Most getters forward straight to
 * the view, and the listener and adapter hooks have empty bodies.
 */
package app.fastscroll;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.ViewParent;

import com.torviria.widget.scrollbar.VFastNestedScrollView;

import app.dispatch2.TypedDelegate;

public final class NestedScrollViewWrapper implements ScrollAccessor {
    public final VFastNestedScrollView scrollView;

    public NestedScrollViewWrapper(VFastNestedScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void addTouchListener(TypedDelegate listener) {
    }

    @Override
    public void prepareAdapter() {
    }

    // 向上查找嵌套滚动/刷新布局，找到时使用其overlay
    @Override
    public ViewGroupOverlay getOverlay2() {
        // The walk stops at a parent that is not a ViewGroup, and the scroll view's own overlay is
        // then used. A class name that cannot be loaded never matches, so in apps without those
        // layouts the walk runs up to the root.
        VFastNestedScrollView nestedView = scrollView;
        ViewGroup v = nestedView;
        while (!PopupDrawableUtils.isInstanceOfClassName(v, "com.vivo.sybenix.nestedScroll.NestedScrollLayout")
                && !PopupDrawableUtils.isInstanceOfClassName(v, "com.vivo.sybenix.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout")
                && !PopupDrawableUtils.isInstanceOfClassName(v, "com.torviria.widget.smartrefresh.VSmartRefreshLayout")) {
            if (v != null) {
                ViewParent parent = v.getParent();
                if (parent instanceof ViewGroup) {
                    v = (ViewGroup) parent;
                } else {
                    v = null;
                }
            }
            if (v == null) {
                break;
            }
        }
        return v == null ? nestedView.getOverlay() : v.getOverlay();
    }

    @Override
    public int getItemCount() {
        // Returns the content child's height in pixels, not a count of items; it is 0 when there
        // is no child.
        int height = 0;
        if (scrollView != null) {
            View child = scrollView.getChildAt(0);
            if (child != null) {
                height = child.getHeight();
            }
        }
        return height;
    }

    @Override
    public int getVerticalExtent() {
        return (scrollView).getVerticalScrollExtent();
    }

    @Override
    public int getVerticalRange() {
        return scrollView.getVerticalScrollRange();
    }

    @Override
    public int getVerticalOffset() {
        return scrollView.getVerticalScrollOffset();
    }

    @Override
    public int getHorizontalOffset() {
        return scrollView.getHorizontalScrollOffset();
    }

    @Override
    public int getHorizontalExtent() {
        return scrollView.getHorizontalScrollOExtent();
    }

    @Override
    public int getHorizontalRange() {
        return scrollView.getHorizontalScrollRange();
    }

    @Override
    public void addScrollListener(DeferredAction listener) {
    }

    @Override
    public void postScroll(int y) {
        // Scrolls later through the view's message queue, while scrollVerticalBy scrolls at once.
        scrollView.post(new androidx.viewpager2.widget.o_2(y, scrollView, 10));
    }

    @Override
    public void scrollVerticalBy(int dy) {
        scrollView.scrollBy(0, dy);
    }
}
