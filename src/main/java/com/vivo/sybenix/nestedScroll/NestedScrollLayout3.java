/*
 * Adapts NestedScrollLayout to the typed NestedScrollingParent2 and NestedScrollingParent3
 * callbacks. Each untyped callback forwards to its typed counterpart with type 0, the touch type.
 * The typed callbacks work on state inherited from the superclass: scrollParentHelper,
 * contentView, moveDistance, isOverScrolling, overScroller and childHelper. When a nested scroll
 * ends with the content displaced, overScroller carries it back and postInvalidateOnAnimation
 * schedules frames.
 */
package com.vivo.sybenix.nestedScroll;

import util.LogFormatter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParent3;
import androidx.core.view.NestedScrollingParentHelper;

import sybenix.log.SybeNixLog;

public class NestedScrollLayout3 extends NestedScrollLayout implements NestedScrollingParent2, NestedScrollingParent3 {
   public NestedScrollLayout3(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public NestedScrollLayout3(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   @Override
   public int getNestedScrollAxes() {
      // Reports the axes that scrollParentHelper recorded when the nested scroll was accepted.
      return this.scrollParentHelper.getNestedScrollAxes();
   }

   @Override
   public final void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
      this.consumeNestedPreScroll(consumed, dx, dy);
   }

   @Override
   public final void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
      // The incoming type is passed on, so only type 0 scrolls reach the superclass.
      this.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, this.nestedScrollConsumed);
   }

   @Override
   public final void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
      if (type == 0) {
         super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
      }
   }

   @Override
   public final void onNestedScrollAccepted(View child, View target, int axes, int type) {
      // super refers to NestedScrollLayout's untyped version, not the override below that forwards
      // here, so this does not recurse. contentView then becomes target, the view that started the
      // scroll, which can be a descendant rather than a direct child.
      super.onNestedScrollAccepted(child, target, axes);
      SybeNixLog.logVerbose("NestedScrollLayout", "onNestedScrollAccepted");
      NestedScrollingParentHelper helper = this.scrollParentHelper;
      helper.onNestedScrollAccepted(child, target, axes, type);

      this.contentView = target;
   }

   @Override
   public final boolean onStartNestedScroll(View child, View target, int axes, int type) {
      SybeNixLog.logVerbose("NestedScrollLayout", "onStartNestedScroll2");
      boolean accepted = false;
      if (this.getOrientation() == 1) {
         if ((axes & 2) != 0) {
            accepted = true;
         }
         return accepted;
      } else {
         if ((axes & 1) != 0) {
            accepted = true;
         }
         return accepted;
      }
   }

   @Override
   public final void onStopNestedScroll(View target, int type) {
      StringBuilder message = new StringBuilder();
      message.append("onStopNestedScroll, mMoveDistance = ");
      message.append(this.moveDistance);
      SybeNixLog.logVerbose("NestedScrollLayout", message.toString());
      NestedScrollingParentHelper helper = this.scrollParentHelper;
      helper.onStopNestedScroll(target, type);

      if (this.moveDistance != 0.0F) {
         this.isOverScrolling = true;
         if (this.getOrientation() == 1) {
            this.overScroller.startFlingY((int)this.moveDistance, 0, 0);
         } else {
            this.overScroller.startFlingX((int)this.moveDistance, 0);
         }

         this.postInvalidateOnAnimation();
      }

   }

   @Override
   public final boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
      return this.childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
   }

   @Override
   public final boolean onNestedPreFling(View target, float velocityX, float velocityY) {
      SybeNixLog.logVerbose("NestedScrollLayout", LogFormatter.formatPair("onNestedPreFling, velocityX = ", velocityX, ", velocityY = ", velocityY, ", moveDistance = ").append(this.moveDistance).toString());
      if (this.moveDistance == 0.0F && !this.isOverScrolling) {
         if (this.getOrientation() == 1) {
            if (!this.topOverScrollEnable && velocityY < 0.0F || !this.bottomOverScrollEnable && velocityY > 0.0F) {
               return false;
            }
         } else if (!this.leftOverScrollEnable && velocityX < 0.0F || !this.rightOverScrollEnable && velocityX > 0.0F) {
            return false;
         }

         this.startFling(velocityX, velocityY);
         return false;
      } else {
         return true;
      }
   }

   @Override
   public final void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
      this.consumeNestedPreScroll(consumed, dx, dy);
   }

   /**
    * An untyped scroll enters as type 0 and so reaches the superclass through the seven-argument
    * overload.
    */
   @Override
   public final void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
      this.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, 0);
   }

   /**
    * Forwards as type 0, so the acceptance also records the target as contentView.
    */
   @Override
   public final void onNestedScrollAccepted(View child, View target, int axes) {
      this.onNestedScrollAccepted(child, target, axes, 0);
   }

   @Override
   public final boolean onStartNestedScroll(View child, View target, int axes) {
      return this.onStartNestedScroll(child, target, axes, 0);
   }

   @Override
   public final void onStopNestedScroll(View target) {
      this.onStopNestedScroll(target, 0);
   }
}
