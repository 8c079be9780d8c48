package com.vivo.walkietalkie.biz_common.ui;

import android.view.View;

/**
 * Type 0 updates the bottom height when the width changes while the status is 2; any other type
 * sets the bottom sheet elevation after every layout.
 */
public final class SheetLayoutChangeListener implements View.OnLayoutChangeListener {

    public final int type;

    public final HelpDetailSheet sheet;

    public SheetLayoutChangeListener(HelpDetailSheet helpDetailSheet, int i10) {
        this.type = i10;
        this.sheet = helpDetailSheet;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int i10, int i11, int i12, int i13, int i14, int i15, int i16, int i17) {
        switch (this.type) {
            case 0:
                // New width is right minus left, old width is oldRight minus oldLeft; a layout
                // change that only moves the view or changes its height does nothing.
                int i18 = i12 - i10;
                int i19 = i16 - i14;
                HelpDetailSheet helpDetailSheet = this.sheet;
                if (i18 != i19 && helpDetailSheet.onFolderStateChangeListener == 2 && Math.abs(i18) > 0) {
                    // The bottom sheet may be null here, in which case the update is skipped.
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
