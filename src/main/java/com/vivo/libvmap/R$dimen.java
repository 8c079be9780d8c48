/*
 * Holds dimension resource IDs for map view parts: the tool-controls container, control buttons,
 * the arrow-down toggle, tool items, text, toolbar, POI markers and the layer-choosing bottom
 * sheet.
 */
package com.vivo.libvmap;

/**
 * R Class
 */
public final class R$dimen {

    private R$dimen() {}
    /**
     * Container margins, with two bottom variants (small and large), plus elevation and divider.
     */
    public static int torviria_vmapviewgaode_toolscontrols_container_margin_end_rom16_0 = 2131167431;
    public static int torviria_vmapviewgaode_toolscontrols_container_margin_top_rom16_0 = 2131167432;
    public static int torviria_vmapviewgaode_toolscontrols_container_margin_bottom_small_rom16_0 = 2131167430;
    public static int torviria_vmapviewgaode_toolscontrols_container_margin_bottom_large_rom16_0 = 2131167429;
    public static int torviria_vmapviewgaode_toolscontrols_container_shadow_elevation_rom16_0 = 2131167433;
    public static int torviria_vmapviewgaode_toolscontrols_container_divider_rom16_0 = 2131167428;
    /**
     * Control item image padding and size, and the reset button's top margin.
     */
    public static int torviria_vmapviewgaode_controls_itemview_imag_padding_rom16_0 = 2131167412;
    public static int torviria_vmapviewgaode_controls_itemview_imag_widthheight_rom16_0 = 2131167413;
    public static int torviria_vmapviewgaode_controls_itemview_reset_margintop_rom16_0 = 2131167414;

    /**
     * Arrow-down padding and size.
     */
    public static int torviria_vmapviewgaode_tools_arrowdown_paddingstartend_rom16_0 = 2131167421;
    public static int torviria_vmapviewgaode_tools_arrowdown_paddingtop_rom16_0 = 2131167422;
    public static int torviria_vmapviewgaode_tools_arrowdown_paddingbottom_rom16_0 = 2131167420;
    public static int torviria_vmapviewgaode_tools_arrowdown_height_rom16_0 = 2131167419;
    public static int torviria_vmapviewgaode_tools_arrowdown_width_rom16_0 = 2131167423;

    /**
     * Tool item divider height, text top margin, and image margin and size.
     */
    public static int torviria_vmapviewgaode_tools_itemview_divider_height_rom16_0 = 2131167424;
    public static int torviria_vmapviewgaode_tools_itemview_txt_margin_top_rom16_0 = 2131167427;

   public static int torviria_vmapviewgaode_tools_itemview_imag_margin_rom16_0 = 2131167425;
    public static int torviria_vmapviewgaode_tools_itemview_imag_widthheight_rom16_0 = 2131167426;

    /**
     * Text size and toolbar background height.
     */
    public static int torviria_vmapviewgaode_item_text_size_rom16_0 = 2131167415;
    public static int torviria_vmapviewgaode_toolbar_bg_height_rom16_0 = 2131167418;

    /**
     * POI marker width and height.
     */
    public static int torviria_vmapviewgaode_marker_poi_width_rom16_0 = 2131167417;
    public static int torviria_vmapviewgaode_marker_poi_height_rom16_0 = 2131167416;

    /**
     * Bottom sheet list padding and item title metrics.
     */
    public static int torviria_vmapviewgaode_bottomsheet_choose_layer_recycler_padding_horizontal_rom16_0 = 2131167411;
    public static int torviria_vmapviewgaode_bottomsheet_choose_layer_recycler_padding_bottom_rom16_0 = 2131167410;
    public static int torviria_vmapviewgaode_bottomsheet_choose_layer_item_title_margintop_rom16_0 = 2131167408;
    public static int torviria_vmapviewgaode_bottomsheet_choose_layer_item_title_textsize_rom16_0 = 2131167409;

    public static int torviria_vmapviewgaode_bottomsheet_choose_layer_item_margintop_rom16_0 = 2131167407;
    /**
     * Image size for the grid item layout.
     */
    public static int torviria_vmapviewgaode_bottomsheet_choose_layer_img_width_grid_rom16_0 = 2131167404;
    public static int torviria_vmapviewgaode_bottomsheet_choose_layer_img_height_grid_rom16_0 = 2131167402;

    /**
     * Image size and margin for the linear item layout, followed by the background stroke width.
     */
    public static int torviria_vmapviewgaode_bottomsheet_choose_layer_img_width_linear_rom16_0 = 2131167405;
    public static int torviria_vmapviewgaode_bottomsheet_choose_layer_img_height_linear_rom16_0 = 2131167403;
    public static int torviria_vmapviewgaode_bottomsheet_choose_layer_item_linear_margin_rom16_0 = 2131167406;
    public static int torviria_vmapviewgaode_bottomsheet_choose_layer_bg_strokewidth_rom16_0 = 2131167401;
}
