/*
 * Dimension resource IDs for the edit text: background stroke heights and bottom paddings, corner
 * radii, minimum height, paddings and text sizes, with separate tablet entries for stroke height,
 * bottom padding and text size.
 */
package com.torviria.widget.edittext;

public final class R$dimen {
    /**
     * Bottom-line stroke sizes: a 5dp height with its own bottom padding, a base height for
     * rom13_5 and rom15_0, and a rom13_5 bottom padding.
     */
    public static int torviria_vedittext_bg_stroke_bottomline_height_5dp_paddingbottom_rom13_5 = 2131167181;
    public static int torviria_vedittext_bg_stroke_bottomline_height_5dp_rom13_5 = 2131167182;
    public static int torviria_vedittext_bg_stroke_bottomline_height_rom13_5 = 2131167183;
    public static int torviria_vedittext_bg_stroke_bottomline_height_rom15_0 = 2131167184;
    public static int torviria_vedittext_bg_stroke_bottomline_paddingbottom_rom13_5 = 2131167185;
    /**
     * Round stroke heights: a 0dp variant plus base rom13_5 and rom15_0 entries.
     */
    public static int torviria_vedittext_bg_stroke_round_height_0dp_rom13_5 = 2131167186;
    public static int torviria_vedittext_bg_stroke_round_height_rom13_5 = 2131167187;
    public static int torviria_vedittext_bg_stroke_round_height_rom15_0 = 2131167188;
    /**
     * Tablet bottom paddings come as a rom13_5 and rom15_0 pair, unlike the phone padding above,
     * which has rom13_5 only.
     */
    public static int torviria_vedittext_bg_tablet_stroke_bottomline_paddingbottom_rom13_5 = 2131167189;
    public static int torviria_vedittext_bg_tablet_stroke_bottomline_paddingbottom_rom15_0 = 2131167190;
    /**
     * Corner radii for rom13_5 go by leve0 to leve3 plus a 0dp entry, while rom15_0 uses the
     * fillet sizes s, m, l and xl.
     */
    public static int torviria_vedittext_corner_radius_0dp_rom13_5 = 2131167191;
    public static int torviria_vedittext_corner_radius_leve0_rom13_5 = 2131167192;
    public static int torviria_vedittext_corner_radius_leve1_rom13_5 = 2131167193;
    public static int torviria_vedittext_corner_radius_leve2_rom13_5 = 2131167194;
    public static int torviria_vedittext_corner_radius_leve3_rom13_5 = 2131167195;
    public static int torviria_vedittext_fillet_l_value_rom15_0 = 2131167196;
    public static int torviria_vedittext_fillet_m_value_rom15_0 = 2131167197;
    public static int torviria_vedittext_fillet_s_value_rom15_0 = 2131167198;
    public static int torviria_vedittext_fillet_xl_value_rom15_0 = 2131167199;
    /**
     * The minimum height and both padding entries exist only as rom13_5.
     */
    public static int torviria_vedittext_minheight_rom13_5 = 2131167200;
    public static int torviria_vedittext_paddingstartend_noline_rom13_5 = 2131167201;
    public static int torviria_vedittext_paddingtopbottom_line_rom13_5 = 2131167202;
    /**
     * Tablet stroke heights and text sizes pair rom13_5 with rom15_0, as the phone text sizes
     * below do.
     */
    public static int torviria_vedittext_tablet_bg_stroke_bottomline_height_rom13_5 = 2131167203;
    public static int torviria_vedittext_tablet_bg_stroke_bottomline_height_rom15_0 = 2131167204;
    public static int torviria_vedittext_tablet_text_size_rom13_5 = 2131167205;
    public static int torviria_vedittext_tablet_text_size_rom15_0 = 2131167206;
    public static int torviria_vedittext_text_size_rom13_5 = 2131167207;
    public static int torviria_vedittext_text_size_rom15_0 = 2131167208;

    private R$dimen() {
    }
}
