/*
 * Style resource IDs for the edit text variants: plain and bold, no line, 1dp and 5dp lines with a
 * red form, and Default looks with a bottom line (plain, bold or red), a solid fill or solid with
 * stroke.
 */
package com.torviria.widget.edittext;

public final class R$style {
    public static int VEditText = 2132018074;
    public static int VEditText_Bold = 2132018075;
    /**
     * The Default styles hold the highest IDs, from 2132018080 upward, while VEditText through
     * VEditText_line_5dp take 2132018074 to 2132018079.
     */
    public static int VEditText_Default_BottomLine = 2132018080;
    public static int VEditText_Default_BottomLine_Bold = 2132018081;
    public static int VEditText_Default_BottomLine_Bold_my = 2132018082;
    public static int VEditText_Default_BottomLine_Red = 2132018083;
    public static int VEditText_Default_Solid = 2132018084;
    public static int VEditText_Default_SolidStroke = 2132018085;
    public static int VEditText_Noline = 2132018076;
    public static int VEditText_line_1dp = 2132018077;
    public static int VEditText_line_1dp_red = 2132018078;
    public static int VEditText_line_5dp = 2132018079;

    private R$style() {
    }
}
