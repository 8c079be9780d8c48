/*
 * Applies each frame of a ValueAnimator to one horizontal edge of the owner's thumbView: kind 0
 * moves its left edge, and any other kind moves its right edge.
 */
package app.fastscroll;

import android.animation.ValueAnimator;

public final class EdgeAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
  public final int kind;
  public final FastScroller owner;

  public EdgeAnimatorListener(FastScroller scroller, int kind) {
    this.kind = kind;
    this.owner = scroller;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animator) {
    switch (kind) {
      case 0: {
        Object object = animator.getAnimatedValue();
        // The animator must produce Integer values; any other type fails this cast with a
        // ClassCastException.
        int intValue = (Integer)object;
        owner.thumbView.setLeft(intValue);
        return;
      }
      default: {
        Object object2 = animator.getAnimatedValue();
        int intValue2 = (Integer)object2;
        owner.thumbView.setRight(intValue2);
        return;
      }
    }
  }
}
