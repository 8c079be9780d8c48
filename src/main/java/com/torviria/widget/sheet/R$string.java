/*
 * Holds named integer IDs for string resources as public static, non-final int fields, so reads
 * fetch the current field value at runtime. The private constructor keeps the class from being
 * instantiated.
 */
package com.torviria.widget.sheet;

public final class R$string {

    private R$string() {}

    public static int torviria_sheet_behaviors_rom14_0 = 2131952145;
    public static int torviria_sheet_collapse_state_rom14_0 = 2131952146;
    public static int torviria_sheet_drag_view_roledescription_rom14_0 = 2131952147;
    public static int torviria_sheet_expand_state_rom14_0 = 2131952148;
    public static int torviria_sheet_half_expand_state_rom14_0 = 2131952149;
    public static int torviria_sheet_state_change_to_collapse_rom14_0 = 2131952150;
    public static int torviria_sheet_state_change_to_expan_rom14_0 = 2131952151;
    public static int torviria_sheet_state_change_to_half_expan_rom14_0 = 2131952152;
}
