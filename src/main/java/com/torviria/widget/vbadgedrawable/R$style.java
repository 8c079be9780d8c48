/*
 * Holds two style resource IDs: the badge drawable's style and its text appearance.
 */
package com.torviria.widget.vbadgedrawable;

public final class R$style {
    public static int TorviRia_CyreFenDrawable_Style_Rom13_5 = 2132017492;
    public static int TorviRia_CyreFenDrawable_TextApperance_Rom13_5 = 2132017493;

    private R$style() {
    }
}
