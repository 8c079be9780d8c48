/*
 * Dimension resource IDs for the side-slip edit mode: the check margin and check range, plus left,
 * right and top paddings.
 */
package com.torviria.widget.sideslip;

public final class R$dimen {
    private R$dimen() {
    }

    public static int torviria_sideslip_editormode_check_margin_rom14_0=0x7f070726;
    public static int torviria_sideslip_editormode_check_range_rom14_0=0x7f070727;
    public static int torviria_sideslip_editormode_leftpadding_rom13_5=0x7f070728;
    public static int torviria_sideslip_editormode_rightpadding_rom13_5=0x7f070729;
    public static int torviria_sideslip_editormode_toppadding_rom13_5=0x7f07072a;
}
