/*
 * One-shot pre-draw listener. Just before the next frame, it calls the behavior's y for the child
 * and anchor if the behavior's a still equals expectedState.
 */
package app.transition2;

import android.view.View;
import android.view.ViewTreeObserver;

import app.expand.ExpandableChild;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.transformation.ExpandableBehavior;

public final class ExpandOnPreDraw implements ViewTreeObserver.OnPreDrawListener {
   public final ExpandableBehavior behavior;
   public final View anchorView;
   public final int expectedState;
   public final ExpandableChild child;

   public ExpandOnPreDraw(ExpandableBehavior behavior, View anchorView, int expectedState, ExpandableChild child) {
      this.behavior = behavior;
      this.anchorView = anchorView;
      this.expectedState = expectedState;
      this.child = child;
   }

   @Override
   public final boolean onPreDraw() {
      // Removed first, so it runs only once even when the check fails.
      this.anchorView.getViewTreeObserver().removeOnPreDrawListener(this);
      if (this.behavior.a == this.expectedState) {
         // child must be a FloatingActionButton, or the cast throws.
         this.behavior.y((View)this.child, this.anchorView, ((FloatingActionButton)this.child).o.a, false);
      }

      // Returning false cancels the current drawing pass.
      return false;
   }
}
