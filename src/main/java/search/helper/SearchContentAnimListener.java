/*
 * Sets the start and end states of a content animation for the right button that
 * SearchRightButtonHelper manages, in the direction given by isToSearch. On start it may copy the
 * parent's padding onto the button, pins alpha and x position at progress 0, then forwards the
 * event to the AnimatorCallback. On end it pins both at progress 1, removes the helper's view from
 * the overlay, sets button visibility, calls finishAnimation and forwards the event last.
 * SearchContentUpdateListener makes the same two helper calls for the progress values in between.
 */
package search.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroupOverlay;
import android.widget.Button;

import androidx.preference.CommonCalls;
import anim.AnimatorCallback;
import com.torviria.core.utils.WidgetLog;

public final class SearchContentAnimListener extends AnimatorListenerAdapter {
    public final SearchRightButtonHelper guideListener;
    public final boolean isToSearch;
    public final int paddingLeft;
    /**
     * Passed unchanged, with endValue, to every updateX call, so these two are the ends of the x
     * movement at both progress 0 and 1.
     */
    public final int startValue;
    public final int endValue;
    public final AnimatorCallback animatorListener;
    public final ViewGroupOverlay overlay;

    public SearchContentAnimListener(SearchRightButtonHelper helper, boolean isToSearch, int paddingLeft, int startValue, int endValue, AnimatorCallback callback, ViewGroupOverlay viewGroupOverlay) {
        this.guideListener = helper;
        this.isToSearch = isToSearch;
        this.paddingLeft = paddingLeft;
        this.startValue = startValue;
        this.endValue = endValue;
        this.animatorListener = callback;
        this.overlay = viewGroupOverlay;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if (WidgetLog.debugOn) {
            CommonCalls.logTagged("executeSearchContentAnimForTitleBarRight onAnimationEnd：isToSearch=", "vsearchview_6.1.0.5_VSearchViewRightButtonHelper", this.isToSearch);
        }
        this.guideListener.setAlphaForState(1.0f, this.isToSearch);
        this.guideListener.updateX(1.0f, this.startValue, this.endValue, this.isToSearch);
        // The final alpha and x are applied before the view leaves the overlay, and the callback
        // runs last so it sees the view in its finished state.
        this.overlay.remove(this.guideListener.view);
        SearchRightButtonHelper searchRightButtonHelper = this.guideListener;
        boolean toSearch = this.isToSearch;
        searchRightButtonHelper.setButtonVisible(toSearch);
        this.guideListener.finishAnimation();
        this.animatorListener.onAnimationEnd(animator);
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        if (WidgetLog.debugOn) {
            CommonCalls.logTagged("executeSearchContentAnimForTitleBarRight onAnimationStart：isToSearch=", "vsearchview_6.1.0.5_VSearchViewRightButtonHelper", this.isToSearch);
        }
        // paddingLeft only acts as a switch here: any positive value gives the button its parent's
        // start, top and bottom padding with zero end padding. The view must be a Button or the
        // cast fails.
        if (this.paddingLeft > 0) {
            ((Button) this.guideListener.view).setPadding(this.guideListener.parent.getPaddingStart(), this.guideListener.parent.getPaddingTop(), 0, this.guideListener.parent.getPaddingBottom());
        }
        this.guideListener.setAlphaForState(0.0f, this.isToSearch);
        this.guideListener.updateX(0.0f, this.startValue, this.endValue, this.isToSearch);
        this.animatorListener.onAnimationStart(animator);
    }
}
