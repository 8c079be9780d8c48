/*
 * Style resource ids for the blank widget, in a holder that cannot be instantiated.
 */
package com.torviria.widget.blank;

public final class R$style {
    public static int VBlank = 2132018048;
    /**
     * The stroke oval entries share their names with the styles BlankButtonFactory.create picks
     * for style code 0.
     */
    public static int VBlank_Button_Stroke_Oval = 2132018049;
    public static int VBlank_Button_Stroke_Oval_pad_vos7_0 = 2132018050;
    public static int VBlank_Button_Stroke_Oval_vos5_0 = 2132018051;
    public static int VBlank_Button_Stroke_Oval_vos7_0 = 2132018052;
    public static int VBlank_Common = 2132018053;
    public static int VBlank_Common_Vos5_0 = 2132018054;
    public static int VBlank_Common_Vos6_0 = 2132018055;
    public static int VBlank_Common_Vos7_0 = 2132018056;
    public static int VBlank_Common_pad_Vos7_0 = 2132018057;
    public static int VBlank_Domestic = 2132018058;

    private R$style() {
    }
}
