package com.vivo.walkietalkie.biz_common.ui;

/**
 * Hears the close button of a detail sheet, given the sheet's device id.
 */
public interface SearchHost {
    void onSheetCloseClick(String sheetName);
}
