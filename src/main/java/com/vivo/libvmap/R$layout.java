/*
 * Holds layout resource IDs for the two view stubs, a tool item, and the layer-choosing bottom
 * sheet with its grid and linear item layouts.
 */
package com.vivo.libvmap;

/**
 * R Class
 */
public final class R$layout {
    private R$layout() {}

    public static int layout_vamap_viewstub_view_1_controls = 2131492954;
    public static int layout_vamap_viewstub_view_0_tools = 2131492953;
    public static int torviria_vamap_tools_tools_layout_item = 2131493091;
    public static int torviria_vamap_tools_bottomsheet_choose_layer = 2131493088;
    public static int torviria_vamap_tools_bottomsheet_choose_layer_layout_item_grid = 2131493089;
    public static int torviria_vamap_tools_bottomsheet_choose_layer_layout_item_linear = 2131493090;
}
