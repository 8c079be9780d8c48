/*
 * Set the options with setPadding, useDefaultStyle and useDefaultPopup before calling build; they
 * are copied into the scroller only at that point. build pairs a FastScroller with a Host chosen
 * from the view's type. For a RecyclerView it also wires scroll, touch and layout listeners so the
 * bar updates by itself. For other views the caller must pass scrolls and touches on to the
 * scroller. The last scroller built is kept so that configuration changes reach it.
 */
package app.fastscroll;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.scrollbar.VFastScrollView;

/**
 * Builds the FastScroller of a VFastScrollView, a VFastNestedScrollView or a RecyclerView. A RecyclerView's scroller hears
 * its scrolls and touches by itself; a VFastScrollView passes them on.
 */
public final class FastScrollerBuilder {
    public final View view;
    /**
     * Null means no padding was set. The scroller then keeps its top and bottom padding at 0.
     */
    public Rect padding;
    public boolean defaultStyle;
    public boolean defaultPopup;
    public FastScroller scroller;

    public FastScrollerBuilder(View view) {
        this.view = view;
    }

    public void setPadding(Rect padding) {
        // Stores a copy, so later changes to the caller's Rect do not reach the builder.
        this.padding = padding == null ? null : new Rect(padding);
    }

    /** The plain bar: shown while scrolling, drag handle on. */
    public void useDefaultStyle() {
        defaultStyle = true;
    }

    /** The text popup beside the drag handle. */
    public void useDefaultPopup() {
        defaultPopup = true;
    }

    public FastScroller build() {
        // Options changed on the builder after this point do not affect the scroller returned
        // here.
        FastScroller fastScroller = new FastScroller(view, host(view));
        if (padding != null) {
            fastScroller.paddingTop = padding.top;
            fastScroller.paddingBottom = padding.bottom;
        }
        // The popup flag is copied for every view type. The enable flags are set only for a
        // RecyclerView. For other views they stay false, so the bar stays hidden until the host
        // turns it on.
        fastScroller.textPopupEnabled = defaultPopup;
        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            fastScroller.fastScrollEnabled = defaultStyle;
            fastScroller.scrollBarEnabled = defaultStyle;
            // Each call of build adds another set of listeners to the RecyclerView.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    fastScroller.updateScrollBar();
                }
            });
            // Interception returns true only when a press lands on the active fast-scroll handle.
            // The RecyclerView then sends the rest of the gesture to onTouchEvent, which keeps
            // feeding handleTouch until UP or CANCEL.
            recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    return fastScroller.handleTouch(e);
                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                    fastScroller.handleTouch(e);
                }
            });
            // The thumb's size and place depend on the view's height, so every layout change
            // places it again.
            recyclerView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> fastScroller.updateScrollBar());
        }
        // Only the most recent scroller is kept; onConfigurationChanged reaches no earlier one.
        scroller = fastScroller;
        return fastScroller;
    }

    public void onConfigurationChanged(Configuration configuration) {
        if (scroller != null) {
            scroller.onConfigurationChanged(configuration);
        }
    }

    /**
     * The checks run in order: RecyclerView, then NestedScrollView. Any other view is cast to
     * VFastScrollView, and a view of an unrelated type throws ClassCastException.
     */
    public static FastScroller.Host host(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            // The offset, extent and range come from the RecyclerView's compute methods, which
            // give the LayoutManager's estimates in the same units the scroller compares.
            return new FastScroller.Host() {
                @Override
                public int getVerticalOffset() {
                    return recyclerView.computeVerticalScrollOffset();
                }

                @Override
                public int getVerticalExtent() {
                    return recyclerView.computeVerticalScrollExtent();
                }

                @Override
                public int getVerticalRange() {
                    return recyclerView.computeVerticalScrollRange();
                }

                @Override
                public void scrollVerticalBy(int dy) {
                    // dy is relative. FastScroller.dragTo passes the target offset minus the
                    // current offset, for example 600 - 450 = 150.
                    recyclerView.scrollBy(0, dy);
                }
            };
        }
        if (view instanceof NestedScrollView) {
            NestedScrollView nestedScrollView = (NestedScrollView) view;
            return new FastScroller.Host() {
                @Override
                public int getVerticalOffset() {
                    return nestedScrollView.computeVerticalScrollOffset();
                }

                @Override
                public int getVerticalExtent() {
                    return nestedScrollView.computeVerticalScrollExtent();
                }

                @Override
                public int getVerticalRange() {
                    return nestedScrollView.computeVerticalScrollRange();
                }

                @Override
                public void scrollVerticalBy(int dy) {
                    nestedScrollView.scrollBy(0, dy);
                }
            };
        }
        // This Host reads the scroll values through the VFastScrollView's own getters.
        VFastScrollView scrollView = (VFastScrollView) view;
        return new FastScroller.Host() {
            @Override
            public int getVerticalOffset() {
                return scrollView.getVerticalScrollOffset();
            }

            @Override
            public int getVerticalExtent() {
                return scrollView.getVerticalScrollExtent();
            }

            @Override
            public int getVerticalRange() {
                return scrollView.getVerticalScrollRange();
            }

            @Override
            public void scrollVerticalBy(int dy) {
                scrollView.scrollBy(0, dy);
            }
        };
    }
}
