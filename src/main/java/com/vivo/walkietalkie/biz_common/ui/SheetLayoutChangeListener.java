/*
 * Layout-change listener for a HelpDetailSheet. Type 0 recomputes the bottom layout when the width
 * changes while folderState is 2 and a bottom sheet exists. Any other type sets the bottom sheet's
 * elevation to 138 on every layout pass.
 */
package com.vivo.walkietalkie.biz_common.ui;

import android.view.View;

public final class SheetLayoutChangeListener implements View.OnLayoutChangeListener {

    public final int type;

    public final HelpDetailSheet sheet;

    public SheetLayoutChangeListener(HelpDetailSheet helpDetailSheet, int type) {
        this.type = type;
        this.sheet = helpDetailSheet;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (this.type) {
            case 0:
                int newWidth = right - left;
                int oldWidth = oldRight - oldLeft;
                HelpDetailSheet helpDetailSheet = this.sheet;
                // Example: width going from 1080 to 2160 with folderState 2 calls
                // updateBottomLayout. A pass that moves the view without resizing it does nothing,
                // and a new width of zero is skipped.
                if (newWidth != oldWidth && helpDetailSheet.folderState == 2 && Math.abs(newWidth) > 0) {
                    if (helpDetailSheet.getBottomSheet() != null) {
                        helpDetailSheet.updateBottomLayout();
                        return;
                    }
                    return;
                }
                return;
            default:
                this.sheet.getBottomSheet().setElevation(138.0f);
                return;
        }
    }
}
