/*
 * Holds the single drawable resource ID, the badge's important mark.
 */
package com.torviria.widget.vbadgedrawable;

public final class R$drawable {
    public static int torviria_badgedrawable_mark_important_rom13_5 = 2131231305;

    private R$drawable() {
    }
}
