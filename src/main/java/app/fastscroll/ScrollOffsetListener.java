/*
 * Bridges RecyclerView scroll callbacks to the fast scroller. Each callback moves the thumb, or
 * runs the pending action while the host has no scrollbar.
 */
package app.fastscroll;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.f1_2;

public final class ScrollOffsetListener extends f1_2 {
  public final RecyclerScrollHost host;
  public final DeferredAction action;

  public ScrollOffsetListener(RecyclerScrollHost host, DeferredAction action) {
    this.host = host;
    this.action = action;
  }

  @Override
  public final void f(RecyclerView view, int dx, int dy) {
    RecyclerScrollHost host = this.host;
    FastScroller scrollbar = host.scrollbar;
    if ( scrollbar != null ) {
      // Only the vertical delta is stored; dx is ignored.
      scrollbar.scrollDy = dy;
      scrollbar.updateThumbPosition();
      if (host.needsRefresh) {
        host.scrollbar.forceReposition();
      }
    }
    else {
      // No scrollbar attached yet: run the pending action instead.
      DeferredAction action = this.action;
      action.run();
    }
    // Cleared on every callback, including when no scrollbar exists, so a refresh request lasts
    // for one scroll event at most.
    host.needsRefresh = false;
  }
}
