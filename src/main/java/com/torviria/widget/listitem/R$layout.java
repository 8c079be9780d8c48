package com.torviria.widget.listitem;

/**
 * Holds the integer identifier of a single layout resource, by name.
 */
public final class R$layout {
    public static int torviria_card_theme_divider_rom15_0 = 2131493032;
    private R$layout() {
    }
}
