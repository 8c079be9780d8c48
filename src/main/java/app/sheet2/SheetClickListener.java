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
                // Toggles the behavior between states 4 and 3 only while sheet.dragMode is 1; any other
                // state is left as is.
                if (sheet.dragMode == 1) {
                    if (sheet.getBehavior().state == 4) {
                        sheet.getBehavior().setState(3);
                        return;
                    } else {
                        if (sheet.getBehavior().state == 3) {
                            sheet.getBehavior().setState(4);
                            return;
                        }
                        return;
                    }
                }
                return;
            case 1:
                // Clicks on a sheet that is not visible do nothing.
                if (sheet.getVisibility() == View.VISIBLE) {
                    sheet.cancel();
                    return;
                }
                return;
            case 2:
            case 3:
                // The main and secondary buttons have no default action.
                return;
            case 4:
                // Needs both cancelable and canceledOnTouchOutside as well as visibility.
                if (sheet.cancelable && sheet.getVisibility() == View.VISIBLE && sheet.canceledOnTouchOutside) {
                    sheet.cancel();
                    return;
                }
                return;
            default:
                // Focus moves to the handle bar before the same toggle as mode 0.
                sheet.dragHandleBar.requestFocus();
                if (sheet.dragMode == 1) {
                    if (sheet.getBehavior().state == 4) {
                        sheet.getBehavior().setState(3);
                        return;
                    } else {
                        if (sheet.getBehavior().state == 3) {
                            sheet.getBehavior().setState(4);
                            return;
                        }
                        return;
                    }
                }
                return;
        }
    }
}
