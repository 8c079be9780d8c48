/*
 * Runs one of four deferred FastScroller operations, chosen by kind when the action is built. Kind
 * 0 refreshes the layout, 1 updates the thumb position, and 2 slides the track and, optionally,
 * the thumb. Any other value activates the thumb and animates it wider. The owner's fields are
 * read and changed directly, so the result depends on the scroller's current thumb bounds.
 */
package app.fastscroll;

import com.torviria.widget.scrollbar.R;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import app.tabs.helper.AnimatorEventListener;


public final class DeferredAction implements Runnable {
  public final int kind;
  public final FastScroller owner;

  public DeferredAction(FastScroller scroller, int kind) {
    this.kind = kind;
    this.owner = scroller;
  }

  @Override
  public final void run() {
    FastScroller owner;
    switch (kind) {
      default: {
        owner = this.owner;
        owner.thumbActivated = true;
        owner.setThumbActivated(true);
        boolean rtl = false;

        FastScroller scroller = owner;
        // Direction 1 widens the thumb to the right by raising thumbRight. Any other direction
        // widens it to the left. For example, thumbLeft 1000 with a 12 px dimension becomes 988.
        int direction = scroller.hostView.getLayoutDirection();
        if (direction == 1) { // View.LAYOUT_DIRECTION_RTL
          rtl = true;
        }
        Context context = owner.context;
        Resources resources = context.getResources();
        int dimenId = R.dimen.vfastscroll_thumbview_activated_length_rom13_5;
        int radius = resources.getDimensionPixelSize(dimenId);
        if (rtl) {
          owner.thumbRight += radius;
        }
        else {
          owner.thumbLeft -= radius;
        }
        // The rect is built after the edge change, so it holds the widened bounds that the
        // animation moves to.
        Rect rect = new Rect(owner.thumbLeft, owner.thumbTop, owner.thumbRight, owner.thumbBottom);
        AnimatorEventListener listener = new AnimatorEventListener(3, owner);
        owner.animateThumbBounds(rect,listener);
        return;
      }
      case 1: {
        owner = this.owner;
        owner.updateThumbPosition();
        return;
      }
      case 2: {
        owner = this.owner;
        boolean fadeEnabled = owner.thumbSlideEnabled;
        ViewSlideAnimator slideAnimator = owner.slideAnimator;
        // Only the thumb slide depends on thumbSlideEnabled; the track slides in every case.
        if (fadeEnabled) {
          FastScroller scroller = owner;
          View thumb = scroller.thumbView;
          slideAnimator.slideThumb(thumb);
        }
        slideAnimator.slideTrack(owner.trackView);
        return;
      }
      case 0: {
        FastScroller scroller = this.owner;
        scroller.refreshLayout();
        return;
      }
    }
  }
}
