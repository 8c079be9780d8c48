/*
 * Color resource IDs for the edit text, grouped by what they color (background solid and stroke,
 * line, hint and text), with suffixes naming the version set each belongs to.
 */
package com.torviria.widget.edittext;

public final class R$color {
    /**
     * Solid background colors come in normal, disabled and red forms, each with a rom13_5 and a
     * rom15_0 entry.
     */
    public static int torviria_vedittext_bg_solid_disenable_rom13_5 = 2131100802;
    public static int torviria_vedittext_bg_solid_disenable_rom15_0 = 2131100803;
    public static int torviria_vedittext_bg_solid_red_rom13_5 = 2131100804;
    public static int torviria_vedittext_bg_solid_red_rom15_0 = 2131100805;
    public static int torviria_vedittext_bg_solid_rom13_5 = 2131100806;
    public static int torviria_vedittext_bg_solid_rom15_0 = 2131100807;
    public static int torviria_vedittext_bg_stroke_rom13_5 = 2131100808;
    public static int torviria_vedittext_bg_stroke_rom15_0 = 2131100809;
    /**
     * A separate edittext_bg set: the normal solid color also has a rom16_0 entry, while disabled
     * solid and normal stroke have rom13_5 only.
     */
    public static int torviria_vedittext_edittext_bg_disable_solid_rom13_5 = 2131100810;
    public static int torviria_vedittext_edittext_bg_normal_solid_rom13_5 = 2131100811;
    public static int torviria_vedittext_edittext_bg_normal_solid_rom16_0 = 2131100812;
    public static int torviria_vedittext_edittext_bg_normal_stroke_rom13_5 = 2131100813;
    /**
     * Hint colors have rom13_5, rom15_0 and rom16_0 entries; besides the normal solid background,
     * they are the only group here with a rom16_0 entry.
     */
    public static int torviria_vedittext_hintcolor_rom13_5 = 2131100814;
    public static int torviria_vedittext_hintcolor_rom15_0 = 2131100815;
    public static int torviria_vedittext_hintcolor_rom16_0 = 2131100816;
    public static int torviria_vedittext_line_color_red_rom13_5 = 2131100817;
    /**
     * Tablet-specific hint and text colors; the text color exists only as rom13_0, a suffix no
     * other entry in this class uses.
     */
    public static int torviria_vedittext_padtablet_hintcolor_rom13_5 = 2131100818;
    public static int torviria_vedittext_padtablet_hintcolor_rom15_0 = 2131100819;
    public static int torviria_vedittext_padtablet_textcolor_rom13_0 = 2131100820;
    /**
     * The round variants exist only as rom13_5.
     */
    public static int torviria_vedittext_round_textcolor_hint_normal_rom13_5 = 2131100821;
    public static int torviria_vedittext_round_textcolor_rom13_5 = 2131100822;
    public static int torviria_vedittext_textcolor_rom13_5 = 2131100823;
    public static int torviria_vedittext_textcolor_rom15_0 = 2131100824;

    private R$color() {
    }
}
