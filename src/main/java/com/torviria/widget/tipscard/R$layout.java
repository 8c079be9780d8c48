/*
 * Integer identifiers of the three help-guide layouts; each is passed to LayoutInflater.inflate to
 * build a view tree.
 */
package com.torviria.widget.tipscard;

public final class R$layout {
    public static int torviria_help_guide_horizontal = 0x7f0c00c4;
    public static int torviria_help_guide_horizontal_pad_rom_15_0 = 0x7f0c00c5;
    public static int torviria_help_guide_horizontal_rom_15_0 = 0x7f0c00c6;

    private R$layout() {
    }
}
