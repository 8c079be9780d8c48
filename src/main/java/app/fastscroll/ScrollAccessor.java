/*
 * Abstracts the scrollable view that a FastScroller drives: offset, visible extent and total range
 * on each axis, item count, scrolling, listener registration, and the overlay used for drawing.
 * RecyclerScrollHost implements it for RecyclerView.
 */
package app.fastscroll;

import android.view.ViewGroupOverlay;

import app.dispatch2.TypedDelegate;

public interface ScrollAccessor {
  void addScrollListener(DeferredAction action);

  void addTouchListener(TypedDelegate delegate);

  int getVerticalOffset();

  int getVerticalExtent();

  int getVerticalRange();

  int getHorizontalOffset();

  int getHorizontalExtent();

  int getHorizontalRange();

  int getItemCount();

  void scrollVerticalBy(int dy);

  void prepareAdapter();

  void postScroll(int dy);

  ViewGroupOverlay getOverlay2();
}
