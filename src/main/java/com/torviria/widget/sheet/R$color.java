/*
 * Holds named integer IDs for color resources as public static int fields, which other code passes
 * when it resolves a color. The fields are not final, so they are not compile-time constants, and
 * every reader fetches the field's current value at runtime instead of a copy fixed when it was
 * compiled.
 */
package com.torviria.widget.sheet;

public final class R$color {

    /**
     * Private, so the class serves only as a holder for its static fields.
     */
    private R$color() {}

    public static int torviria_pad_sheet_close_icon_color_rom15_0 = 2131100632;
    public static int torviria_sheet_close_icon_color_rom14_0 = 2131100669;
    public static int torviria_sheet_close_icon_color_rom15_0 = 2131100670;
    public static int torviria_sheet_divider_color_rom15_0 = 2131100671;
    public static int torviria_sheet_handle_bar_color_rom14_0 = 2131100672;
    public static int torviria_sheet_handle_bar_color_rom15_0 = 2131100673;
    public static int torviria_sheet_layout_card_color_rom14_0 = 2131100674;
    public static int torviria_sheet_layout_color_rom14_0 = 2131100675;
    public static int torviria_sheet_shadow_color_rom14_0 = 2131100676;
    public static int torviria_sheet_text_center_title_color_rom14_0 = 2131100677;
    public static int torviria_sheet_text_description_color_rom14_0 = 2131100678;
    public static int torviria_sheet_text_description_color_rom15_0 = 2131100679;
    public static int torviria_sheet_text_description_talkback_color_rom15_0 = 2131100680;
    public static int torviria_sheet_text_title_color_rom14_0 = 2131100681;
    public static int torviria_sheet_text_title_color_rom15_0 = 2131100682;
    public static int torviria_sheet_text_title_color_rom16_0 = 2131100683;
}
