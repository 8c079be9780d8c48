/*
 * Serves two kinds of owner on scroll events from the view tree, chosen by type. For a tab layout
 * on tablets, it resets the hover pointer and reschedules a hover update. For a bottom sheet
 * behavior, it tells each registered callback whether the nested scrolling child can still scroll
 * up.
 */
package widget.tabs.support;

import android.view.View;
import android.view.ViewTreeObserver;

import app.util.ViewFinder;

import com.torviria.widget.sheet.VBottomSheetBehavior;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;
import com.vivo.walkietalkie.biz_common.ui.SheetStateHandler;
import com.vivo.widget.hover.HoverEffect;

import java.lang.ref.Reference;

public final class ScrollChangeListener implements ViewTreeObserver.OnScrollChangedListener {

    public final int type;
    /**
     * A VTabLayoutInternal when type is 0, otherwise a VBottomSheetBehavior; the cast fails for
     * any other object.
     */
    public final Object target;

    public ScrollChangeListener(int type, Object obj) {
        this.type = type;
        this.target = obj;
    }

    @Override // android.view.ViewTreeObserver.OnScrollChangedListener
    public final void onScrollChanged() {
        switch (this.type) {
            case 0:
                if (ViewFinder.isDeviceType("tablet")) {
                    VTabLayoutInternal vTabLayoutInternal = (VTabLayoutInternal) this.target;
                    HoverEffect hoverEffect = vTabLayoutInternal.hoverEffect;
                    if (hoverEffect != null) {
                        hoverEffect.resetPointer(false);
                        // Removing before posting folds a burst of scroll events into a single run
                        // of hoverUpdateRunnable, 17 ms after the last event.
                        vTabLayoutInternal.hoverHandler.removeCallbacks(vTabLayoutInternal.hoverUpdateRunnable);
                        vTabLayoutInternal.hoverHandler.postDelayed(vTabLayoutInternal.hoverUpdateRunnable, 17L);
                        break;
                    }
                }
                break;
            default:
                VBottomSheetBehavior vBottomSheetBehavior = (VBottomSheetBehavior) this.target;
                Reference reference = vBottomSheetBehavior.nestedScrollingChildRef;
                View view;
                if (reference != null) {
                    view = (View) reference.get();
                } else {
                    view = null;
                }
                if (view != null) {
                    // canScrollVertically(-1) is true while the child is not at its top; a missing
                    // or cleared weak reference skips the callbacks entirely.
                    for (int i = 0; i < vBottomSheetBehavior.callbacks.size(); i++) {
                        ((VBottomSheetBehavior.BottomSheetCallback) vBottomSheetBehavior.callbacks.get(i)).setTargetVisible(view.canScrollVertically(-1));
                    }
                }
                break;
        }
    }
}
