package com.vivo.walkietalkie.biz_common.ui;

/**
 * Opens the help sheet (the no-location list's "more devices" text).
 */
public interface HelpSheetHost {
    void showHelpSheet();
}
