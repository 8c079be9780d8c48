/*
 * Adapts a RecyclerView to ScrollAccessor so a FastScroller can read scroll offset, extent and
 * range on both axes, scroll the list, receive its touch and scroll events, and draw into an
 * overlay. Scroll callbacks go through ScrollOffsetListener, which reaches the scroller through
 * the scrollbar field and clears needsRefresh after each one. Touch events go through
 * TouchEventForwarder.
 */
package app.fastscroll;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import app.dispatch2.TypedDelegate;

public final class RecyclerScrollHost implements ScrollAccessor {
  public final RecyclerView recyclerView;
  /**
   * Filled in by getOverlay2 on its first call and null until then.
   */
  public ViewGroupOverlay overlay = null;
  public FastScroller scrollbar;
  /**
   * ScrollOffsetListener reads this and resets it to false on every scroll callback; while it is
   * true, that callback also calls forceReposition.
   */
  public boolean needsRefresh = false;

  public RecyclerScrollHost(View view) {
    // The cast throws ClassCastException if the view is not a RecyclerView.
    this.recyclerView = (RecyclerView)view;
  }

  @Override
  public final void prepareAdapter() {
    this.recyclerView.getAdapter();
  }

  @Override
  public final int getVerticalExtent() {
    return this.recyclerView.computeVerticalScrollExtent();
  }

  @Override
  public final int getHorizontalOffset() {
    // 水平方向滚动条位置
    return this.recyclerView.computeHorizontalScrollOffset();
  }

  @Override
  public final ViewGroupOverlay getOverlay2()
  {
    ViewGroup viewGroup2;
    ViewGroupOverlay viewGroupOverlay = overlay;
    ViewGroup recyclerView = this.recyclerView;
    // The overlay is resolved once, and later calls return the cached one even if the view is
    // moved to another parent.
    if (viewGroupOverlay == null) {
      // Prefer the overlay of an enclosing nested-scroll or refresh layout, if any.
      ViewGroup viewGroup = this.recyclerView;
      boolean bool;
      // Walks up from the RecyclerView through ViewGroup parents and stops at the first one that
      // matches any of the three class names. A parent that is not a ViewGroup, or the top of the
      // tree, ends the walk with null.
      do
      {
        bool = PopupDrawableUtils.isInstanceOfClassName(viewGroup, "com.vivo.sybenix.nestedScroll.NestedScrollLayout");
        if (bool) {
          break;
        }
        bool = PopupDrawableUtils.isInstanceOfClassName(viewGroup, "com.vivo.sybenix.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout");
        if (bool) {
          break;
        }
        bool = PopupDrawableUtils.isInstanceOfClassName(viewGroup, "com.torviria.widget.smartrefresh.VSmartRefreshLayout");
        if (bool) {
          break;
        }
        if (viewGroup != null)
        {
          ViewParent parent = viewGroup.getParent();
          bool = parent instanceof ViewGroup;
          if (bool) {
            viewGroup2 = (ViewGroup)parent;
          } else {
            viewGroup2 = null;
          }
          viewGroup = viewGroup2;
        }
      } while (viewGroup != null);
      // When no ancestor matches, the RecyclerView's own overlay is used.
      if (viewGroup != null) {
        recyclerView = viewGroup;
      }
      ViewGroupOverlay viewGroupOverlay2 = recyclerView.getOverlay();
      overlay = viewGroupOverlay2;
    }
    return overlay;
  }

  @Override
  public final int getVerticalOffset() {
    // 垂直方向的滚动条位置
    return recyclerView.computeVerticalScrollOffset();
  }

  @Override
  public final void addScrollListener(DeferredAction action) {
    // The listener gets this host so it can reach scrollbar and needsRefresh on each scroll.
    ScrollOffsetListener listener = new ScrollOffsetListener(this, action);
    recyclerView.y( listener);
  }

  @Override
  public final void addTouchListener(TypedDelegate delegate) {
    TouchEventForwarder forwarder = new TouchEventForwarder(delegate);
    recyclerView.q.add( forwarder);
  }

  @Override
  public final int getItemCount()
  {
    RecyclerView recyclerView = this.recyclerView;
    if (recyclerView != null && recyclerView.getLayoutManager() != null) {
      // With no RecyclerView or no layout manager, the count is 0 instead of a call on null.
      return recyclerView.getLayoutManager().B();
    }
    return 0;
  }

  @Override
  public final int getHorizontalExtent()
  {
    return recyclerView.computeHorizontalScrollExtent();
  }

  @Override
  public final void scrollVerticalBy(int dy) {
    recyclerView.scrollBy(0, dy);
  }

  @Override
  public final int getVerticalRange() {
    // 总的垂直滚动范围, 用于确定 滚动条的大小
    return recyclerView.computeVerticalScrollRange();
  }

  @Override
  public final void postScroll(int dy)
  {
    // The o_2 runnable, built from dy, this host and 9, runs on a later turn of the RecyclerView's
    // message queue, not during this call.
    Runnable runnable = new androidx.viewpager2.widget.o_2( dy,this,9);
    recyclerView.post(runnable);
  }


  @Override
  public final int getHorizontalRange()
  {
    return recyclerView.computeHorizontalScrollRange();
  }
}
