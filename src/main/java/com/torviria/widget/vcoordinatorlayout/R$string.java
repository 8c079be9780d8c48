/*
 * Holds resource IDs for three string resources named after behaviors: app bar, scrolling-view
 * parent and bottom sheet.
 */
package com.torviria.widget.vcoordinatorlayout;

public final class R$string {
    public static int torviria_vcoordinatorlayout_behavior_bottomsheet_rom14_0 = 2131952154;
    public static int torviria_vcoordinatorlayout_behavior_scrollingview_parent_rom14_0 = 2131952155;
    public static int torviria_vcoordinatorlayout_behavior_vappbarlayout_rom14_0 = 2131952156;

    private R$string() {
    }
}
