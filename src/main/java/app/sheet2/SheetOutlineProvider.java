/*
 * Supplies a rounded-rectangle outline for the sheet view. It tries RoundRects.setOutline first
 * and, when that returns false, sets the round rect directly from the same width, height and
 * radius.
 */
package app.sheet2;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.torviria.widget.sheet.VBottomSheetBehavior;

/**
 * Rounds the sheet outline. Its height comes from behavior.parentHeight minus bottomInset and behavior.extraBottomOffset, not
 * from the view height.
 */
public final class SheetOutlineProvider extends ViewOutlineProvider {

    public final VBottomSheetBehavior behavior;
    public final int bottomInset;
    public final int cornerRadius;

    public SheetOutlineProvider(VBottomSheetBehavior behavior, int bottomInset, int cornerRadius) {
        super();
        this.behavior = behavior;
        this.bottomInset = bottomInset;
        this.cornerRadius = cornerRadius;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        int width = view.getWidth();
        // Example: parentHeight 2000, bottomInset 120 and extraBottomOffset 0 give 1880. Width
        // still comes from the view.
        int height = behavior.parentHeight - bottomInset - behavior.extraBottomOffset;
        float radius = (float) cornerRadius;
        if (!com.torviria.core.utils.RoundRects.setOutline(outline, width, height, radius, view)) {
            outline.setRoundRect(0, 0, width, behavior.parentHeight - bottomInset - behavior.extraBottomOffset,
                    radius);
        }
    }
}
