/*
 * Holds generated string IDs for the two checkbox accessibility texts, all selected and part.
 */
package com.torviria.widget.selection;

public final class R$string {
    private R$string() {
    }

    public static int torviria_checkbox_accessibility_all_selected_rom13_0 = 2131952143;
    public static int torviria_checkbox_accessibility_part_rom13_0 = 2131952144;
}
