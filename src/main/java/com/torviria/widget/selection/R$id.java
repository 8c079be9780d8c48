/*
 * Holds generated ID resources: two compat_ names and seven type_ names, whose all_none, all_part
 * and part_none parts, with dialog and picture forms, match the checkbox groups in R$drawable.
 */
package com.torviria.widget.selection;

public final class R$id {
    private R$id() {
    }

    public static int compat_latest = 2131296493;
    public static int compat_rom11 = 2131296494;
    public static int type_all_none = 2131297494;
    public static int type_all_none_dialog = 2131297495;
    public static int type_all_none_picture = 2131297496;
    public static int type_all_part = 2131297497;
    public static int type_all_part_picture = 2131297498;
    public static int type_part_none = 2131297499;
    public static int type_part_none_picture = 2131297500;
}
