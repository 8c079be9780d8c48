package recyclerkit;

import android.content.Context;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Smoothly scrolls a list to its target (the top) with the list's own interpolator, snapping the
 * target to the start (the end for a reversed layout).
 */
public final class ScrollToTopScroller extends LinearSmoothScroller {
    public Interpolator interpolator;
    public boolean reverseLayout;

    public ScrollToTopScroller(Context context) {
        super(context);
    }

    @Override
    protected int getVerticalSnapPreference() {
        // A reversed layout starts at the bottom, so there the target snaps to the end.
        return reverseLayout ? SNAP_TO_END : SNAP_TO_START;
    }

    @Override
    protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
        int dx = calculateDxToMakeVisible(targetView, getHorizontalSnapPreference());
        int dy = calculateDyToMakeVisible(targetView, getVerticalSnapPreference());
        // Straight-line length of the move. For example, dx 0 and dy 300 give 300.
        int distance = (int) Math.sqrt(dx * dx + dy * dy);
        int time = calculateTimeForDeceleration(distance);
        // A zero time leaves the action untouched, so nothing is scrolled for this target.
        if (time > 0) {
            // The offsets are negated, as in LinearSmoothScroller's own onTargetFound. The
            // scroller's decelerate interpolator is used when the list gives none.
            action.update(-dx, -dy, time, interpolator != null ? interpolator : mDecelerateInterpolator);
        }
    }
}
