/*
 * Holds one string resource ID, the badge's max number suffix.
 */
package com.torviria.widget.vbadgedrawable;

public final class R$string {
    public static int torviria_vbadgedrawable_max_number_suffix_rom14_0 = 2131952153;

    private R$string() {
    }
}
