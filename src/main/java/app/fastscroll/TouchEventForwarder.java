/*
 * Forwards RecyclerView touch events from both e1_2 callbacks to the FastScroller held by a
 * TypedDelegate. b returns the scroller's handleTouchEvent result, while a discards it.
 */
package app.fastscroll;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.e1_2;

import app.dispatch2.TypedDelegate;

public final class TouchEventForwarder implements e1_2
{
  public final TypedDelegate target;

  public TouchEventForwarder(TypedDelegate typedDelegate) {
    this.target = typedDelegate;
  }

  @Override
  public final void a(RecyclerView recyclerView, MotionEvent motionEvent) {
    ((FastScroller)target.target).handleTouchEvent(motionEvent);
  }

  @Override
  public final boolean b(RecyclerView recyclerView, MotionEvent motionEvent) {
    // target.target must be a FastScroller, or the cast throws ClassCastException.
    return ((FastScroller)target.target).handleTouchEvent(motionEvent);
  }
}
