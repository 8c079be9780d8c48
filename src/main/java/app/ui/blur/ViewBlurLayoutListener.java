/*
 * Runs once after the next layout pass. It unregisters itself, then asks the manager's coordinator
 * to recompute blur offsets for the anchor and target scroll views it was built with.
 */
package app.ui.blur;

import android.view.View;
import android.view.ViewTreeObserver;

public final class ViewBlurLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final ViewPagerBlurManager owner;

    public final View $anchorViewByRecyclerView;

    public final View $targetScrollViewByRecyclerView;

    public ViewBlurLayoutListener(ViewPagerBlurManager owner, View anchorView, View targetScrollView) {
        this.owner = owner;
        this.$anchorViewByRecyclerView = anchorView;
        this.$targetScrollViewByRecyclerView = targetScrollView;
    }

    @Override
    public final void onGlobalLayout() {
        ViewPagerBlurManager manager = this.owner;
        // Removing the listener first keeps it to one run; ViewPagerBlurManager registers a fresh
        // listener for each page on every scroll callback and refresh.
        manager.layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        manager.layout.updateBlurOffsets(this.$anchorViewByRecyclerView, this.$targetScrollViewByRecyclerView);
    }
}
