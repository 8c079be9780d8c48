/*
 * Holds view and key resource IDs for badge placement. It has six uppercase gravity positions, the
 * cut, rounded, toInner and toOuter IDs, an anchor parent ID, a layout-changed key, and attach
 * keys for each gravity plus a noavaliable one.
 */
package com.torviria.widget.vbadgedrawable;

public final class R$id {
    /**
     * These IDs are not final, so a switch that uses them as case labels will not compile; compare
     * them with if/else instead.
     */
    public static int BOTTOM_END = 2131296257;
    public static int BOTTOM_START = 2131296258;
    public static int CENTER_VERTIACAL_END = 2131296263;
    public static int CENTER_VERTIACAL_START = 2131296264;
    public static int TOP_END = 2131296282;
    public static int TOP_START = 2131296283;
    public static int cut = 2131296532;
    public static int torviria_vbadgedrawable_anchor_parent_rom14_0 = 2131297056;
    public static int torviria_vbadgedrawable_anchorview_layoutchanged_key_rom14 = 2131297057;
    /**
     * Six of these attach keys match the six uppercase gravity positions by name; only the
     * noavaliable key has no such counterpart.
     */
    public static int torviria_vbadgedrawable_attach_anchorview_gravity_bottom_end_key_rom14 = 2131297058;
    public static int torviria_vbadgedrawable_attach_anchorview_gravity_bottom_start_key_rom14 = 2131297059;
    public static int torviria_vbadgedrawable_attach_anchorview_gravity_center_vertical_end_key_rom14 = 2131297060;
    public static int torviria_vbadgedrawable_attach_anchorview_gravity_center_vertical_start__key_rom14 = 2131297061;
    public static int torviria_vbadgedrawable_attach_anchorview_gravity_noavaliable_key_rom14 = 2131297062;
    public static int torviria_vbadgedrawable_attach_anchorview_gravity_top_end_key_rom14 = 2131297063;
    public static int torviria_vbadgedrawable_attach_anchorview_gravity_top_start_key_rom14 = 2131297064;
    public static int rounded = 2131297218;
    public static int toInner = 2131297434;
    public static int toOuter = 2131297435;

    private R$id() {
    }
}
