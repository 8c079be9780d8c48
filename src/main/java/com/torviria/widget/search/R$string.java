/*
 * IDs of two accessibility string resources, turned into text through Context.getString.
 */
package com.torviria.widget.search;

public final class R$string {
    public static int torviria_vsearchview_accessibility_edit_rom13_0 = 0x7f13021d;
    public static int torviria_vsearchview_accessibility_empty_rom13_0 = 0x7f13021e;

    private R$string() {
    }
}
