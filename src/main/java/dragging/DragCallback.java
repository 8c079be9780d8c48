package dragging;

import android.view.View;

import androidx.core.math.MathUtils;

import com.torviria.widget.sheet.VBottomSheetBehavior;

/**
 * The drag helper's callback for a bottom sheet: keeps the dragged top between the expanded
 * offset and the lowest reachable top, and reports every move to the behavior as a slide.
 */
public final class DragCallback {
    public final Object owner;

    /**
     * owner must be a VBottomSheetBehavior, because both callbacks cast it and throw
     * ClassCastException otherwise.
     */
    public DragCallback(Object owner) {
        this.owner = owner;
    }

    /** The lowest top is the parent height when the sheet can hide, else the collapsed offset. */
    public int clampViewPositionVertical(View child, int top, int dy) {
        VBottomSheetBehavior behavior = (VBottomSheetBehavior) owner;
        // Example: expanded offset 100, collapsed 800 and parent height 1600 give 100..1600 when
        // hideable, 100..800 when not.
        int max = behavior.hideable ? behavior.parentHeight : behavior.collapsedOffset;
        return MathUtils.clamp(top, behavior.getExpandedOffset(), max);
    }

    public void onViewPositionChanged(int top, View changedView) {
        ((VBottomSheetBehavior) owner).dispatchOnSlide(top);
    }
}
