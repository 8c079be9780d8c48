/*
 * Holds one integer resource ID, the badge's maximum character count.
 */
package com.torviria.widget.vbadgedrawable;

public final class R$integer {
    public static int torviria_cyrefen_max_character_count_rom13_5 = 2131361864;

    private R$integer() {
    }
}
