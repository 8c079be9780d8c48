package app.sheet2;

import android.view.View;

import com.torviria.widget.sheet.VBottomSheet;

/**
 * Click handler for a VBottomSheet. The mode is fixed at construction and picks the action.
 */
public final class SheetClickListener implements View.OnClickListener {

    public final int mode;
    public final VBottomSheet sheet;

    public SheetClickListener(VBottomSheet sheet, int mode) {
        this.mode = mode;
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                // Toggles the behavior between states 4 and 3 only while sheet.C is 1; any other
                // state is left as is.
                if (sheet.C == 1) {
                    if (sheet.getBehavior().u == 4) {
                        sheet.getBehavior().O(3);
                        return;
                    } else {
                        if (sheet.getBehavior().u == 3) {
                            sheet.getBehavior().O(4);
                            return;
                        }
                        return;
                    }
                }
                return;
            case 1:
                // Clicks on a sheet that is not visible do nothing.
                if (sheet.getVisibility() == 0) {
                    sheet.e();
                    return;
                }
                return;
            case 2:
                // Modes 2 and 3 only dereference sheet.H, so a null H throws.
                sheet.H.getClass();
                return;
            case 3:
                sheet.H.getClass();
                return;
            case 4:
                // Needs both flags j and k as well as visibility.
                if (sheet.j && sheet.getVisibility() == 0 && sheet.k) {
                    sheet.e();
                    return;
                }
                return;
            default:
                // Focus moves to sheet.s before the same toggle as mode 0.
                sheet.s.requestFocus();
                if (sheet.C == 1) {
                    if (sheet.getBehavior().u == 4) {
                        sheet.getBehavior().O(3);
                        return;
                    } else {
                        if (sheet.getBehavior().u == 3) {
                            sheet.getBehavior().O(4);
                            return;
                        }
                        return;
                    }
                }
                return;
        }
    }
}
