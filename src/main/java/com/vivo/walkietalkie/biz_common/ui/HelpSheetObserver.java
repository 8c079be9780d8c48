package com.vivo.walkietalkie.biz_common.ui;

public interface HelpSheetObserver {
    /** The sheet named sheetName went away; byUser when its close button did it. */
    void onSheetHide(String sheetName, boolean byUser);
}
