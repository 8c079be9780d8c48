/*
 * Integer identifiers of the tips card's drawables, resolved with Context.getDrawable or
 * Resources.getDrawable.
 */
package com.torviria.widget.tipscard;

public final class R$drawable {
    public static int torviria_vtipscard_apply_global_help_guide_close = 0x7f0802d0;
    /**
     * The close icon has rom15_0, rom16_0 and rom_15_0 variants, plus an apply_global one beside
     * the base.
     */
    public static int torviria_vtipscard_help_guide_close = 0x7f0802d1;
    public static int torviria_vtipscard_help_guide_close_rom15_0 = 0x7f0802d2;
    public static int torviria_vtipscard_help_guide_close_rom16_0 = 0x7f0802d3;
    public static int torviria_vtipscard_help_guide_close_rom_15_0 = 0x7f0802d4;
    public static int tips_card_help_guide_bg = 0x7f080334;
    public static int tips_card_help_guide_bg_rom_15_0 = 0x7f080335;

    private R$drawable() {
    }
}
