/*
 * Counts the items in a scroll container after each layout change and then asks the shared
 * MelriVikScrollListener to recompute its blur scroll state. The count depends on the container
 * type: a RecyclerView or ListView adapter's count, or the children of the first child of a
 * NestedScrollView or ScrollView. updateBlurAlpha reads the stored count to switch the
 * coordinator's bottom blur alpha refresh. The two Rect fields are allocated on the first layout
 * change and reused after that, so each later change can compare the new height with the old one.
 */
package app.melrivik;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.NullSafeViews;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.search.VSearchView;
import com.torviria.widget.vcoordinatorlayout.VCoordinatorLayoutUtils;

/**
 * Triggers blur refresh when child list/data changes (onLayoutChange).
 */
public final class BlurRefreshListener implements View.OnLayoutChangeListener {

    /**
     * Supplies the scroll view, coordinator and scroll callback that this listener reads, and
     * receives every refreshBlurScroll call.
     */
    public final MelriVikScrollListener blurController;

    /**
     * Both rects stay null until the first onLayoutChange allocates them; later calls overwrite
     * them in place.
     */
    public Rect oldBounds;
    public Rect newBounds;
    public boolean scrollable;
    /**
     * Set on each layout change; it stays 0 when the container has no adapter or child, or is not
     * one of the four handled types.
     */
    public int itemCount;

    public BlurRefreshListener(MelriVikScrollListener controller2) {
        this.blurController = controller2;
        this.oldBounds = null;
        this.newBounds = null;
        this.scrollable = false;
        this.itemCount = 0;
    }

    /**
     * Update alpha of blur based on list state
     */
    public final void updateBlurAlpha() {
        // Only applies to the search result scroll view
        if (blurController.scrollView != blurController.coordinator.getTitleAddMoreSearchViewResultScrollView()) {
            // Only the coordinator's search-result scroll view drives the bottom blur flag; any
            // other scroll view leaves it unchanged.
            return;
        }

        VCommonLayoutCoordinator coordinator = blurController.coordinator;
        if (coordinator.titleShowSearchMenu) {
            View view = coordinator.getSearchView();
            // While the search menu is shown, nothing changes until a search view exists and has a
            // search list mask.
            if (view == null || ((VSearchView) view).getSearchListMask() == null) {
                return;
            }
        }
        
        // A non-empty list only enables bottom blur alpha refresh.
        if (this.itemCount > 0) {
            coordinator.setRefreshBottomViewBlurAlpha(true);
        } else {
            // For an empty list, refresh is switched on while 1.0f is pushed to the scroll
            // callback, and then switched off again.
            coordinator.setRefreshBottomViewBlurAlpha(true);
            blurController.scrollCallback.onBottomPercentChanged(1.0f);
            coordinator.setRefreshBottomViewBlurAlpha(false);
        }
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The previous count is kept so the layout change can be compared against the new one.
        int oldItemCount = this.itemCount;
        int newItemCount = 0;

        if (view instanceof RecyclerView) {
            RecyclerView.Adapter adapter = ((RecyclerView) view).getAdapter();
            if (adapter != null) {
                newItemCount = adapter.getItemCount();
            }
        } else if (view instanceof NestedScrollView) {
            // A NestedScrollView counts its child's children, counts a non-group child as one
            // item, and counts nothing when it has no child.
            View child = NullSafeViews.childAt((NestedScrollView) view, 0);
            if (child instanceof ViewGroup) {
                newItemCount = ((ViewGroup) child).getChildCount();
            } else if (child != null) {
                newItemCount = 1;
            }
        } else if (view instanceof ScrollView) {
            // Unlike the NestedScrollView branch, a ScrollView whose child is not a ViewGroup
            // leaves the count at 0.
            View child = NullSafeViews.childAt((ScrollView) view, 0);
            if (child instanceof ViewGroup) {
                newItemCount = ((ViewGroup) child).getChildCount();
            }
        } else if (view instanceof ListView) {
            Adapter adapter = ((ListView) view).getAdapter();
            if (adapter != null) {
                newItemCount = adapter.getCount();
            }
        }

        // Stored before updateBlurAlpha runs, because that method reads this field.
        this.itemCount = newItemCount;
        updateBlurAlpha();
        boolean dataChanged = oldItemCount != this.itemCount;

        // The first event only allocates the rects and skips the height comparison, so it reaches
        // the zero-height check below.
        if (oldBounds == null || newBounds == null) {
            oldBounds = new Rect(oldLeft, oldTop, oldRight, oldBottom);
            newBounds = new Rect(left, top, right, bottom);
        } else {
            oldBounds.set(oldLeft, oldTop, oldRight, oldBottom);
            newBounds.set(left, top, right, bottom);
            // Compares new and old heights with isAtTarget, using a 4.0f tolerance and the
            // coordinator's checkTargetViewLayoutChangeClose flag; when it returns true, the blur
            // is refreshed and the zero-height check is skipped.
            boolean isSizeChange = VCoordinatorLayoutUtils.isAtTarget(newBounds.height(), oldBounds.height(), 4.0f, blurController.coordinator.checkTargetViewLayoutChangeClose);
            if (isSizeChange) {
                if (dataChanged) {
                    blurController.refreshBlurScroll();
                } else {
                    blurController.refreshBlurScroll();
                }
                return;
            }
        }

        // A layout whose new height is zero or negative does not refresh the blur.
        if (newBounds.height() <= 0) return;
        blurController.refreshBlurScroll();
    }
}
