/*
 * Passes each slide offset to the sheet's behavior through E, as e's current top plus the offset
 * truncated to int. Whenever e is not VISIBLE, it makes e visible and calls F(0) on the behavior;
 * host.b must be a VBottomSheet.
 */
package app.sheet2;

import android.widget.LinearLayout;

import androidx.appcompat.widget.r_2;

import com.torviria.widget.sheet.VBottomSheet;
import com.torviria.widget.sheet.VBottomSheetBehavior;

import slide.SheetSlideCallback;

public final class SheetSlideListener implements SheetSlideCallback {
    public final r_2 host;

    public SheetSlideListener(r_2 host) {
        this.host = host;
    }

    @Override
    public final void onSheetSlide(float offset) {
        VBottomSheetBehavior<LinearLayout> behavior = ((VBottomSheet) host.b).getBehavior();
        VBottomSheet sheet = (VBottomSheet) host.b;
        behavior.E((int) (sheet.e.getTop() + offset));
        if (sheet.e.getVisibility() != 0) {
            sheet.e.setVisibility(0);
            sheet.getBehavior().F(0);
        }
    }
}
