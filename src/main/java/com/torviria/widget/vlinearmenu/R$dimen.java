/*
 * Holds resource ids for the menu's sizes: widths, heights, corner radii, elevations, item
 * paddings, margins and icon and text sizes, pop offsets and widths, and tabletpad variants. Each
 * field is only an int key, and the size comes from resolving the id through Resources.
 */
package com.torviria.widget.vlinearmenu;

public final class R$dimen {
    /**
     * The large, medium and small width entries sit apart from the rest of the ids, and small has
     * a lower id than medium and large, so ids here do not follow declaration order.
     */
    public static int torviria_large_vlinearmenu_width_rom16_0 = 2131166840;
    public static int torviria_medium_vlinearmenu_width_rom16_0 = 2131166841;
    public static int torviria_small_vlinearmenu_width_rom16_0 = 2131167019;
    /**
     * From this field to the end of the class the ids rise by exactly one per field, 2131167209
     * through 2131167285, in declaration order.
     */
    public static int torviria_vlinearmenu_background_stroke_width_rom13_5 = 2131167209;
    public static int torviria_vlinearmenu_background_stroke_width_rom15_0 = 2131167210;
    public static int torviria_vlinearmenu_background_stroke_width_rom16_0 = 2131167211;
    public static int torviria_vlinearmenu_background_stroke_width_vos5_0 = 2131167212;
    public static int torviria_vlinearmenu_background_stroke_width_vos7_0 = 2131167213;
    /**
     * The corner radius entries spelled imersive are separate ids from the leve0 to leve3 set
     * below, and lookups must use the names exactly as written.
     */
    public static int torviria_vlinearmenu_corner_radius_imersive_rom13_5 = 2131167214;
    public static int torviria_vlinearmenu_corner_radius_imersive_vos5_0 = 2131167215;
    public static int torviria_vlinearmenu_corner_radius_imersive_vos6_0 = 2131167216;
    /**
     * The four levels leve0 to leve3 take consecutive ids, 2131167217 to 2131167220, in level
     * order.
     */
    public static int torviria_vlinearmenu_corner_radius_leve0_rom13_5 = 2131167217;
    public static int torviria_vlinearmenu_corner_radius_leve1_rom13_5 = 2131167218;
    public static int torviria_vlinearmenu_corner_radius_leve2_rom13_5 = 2131167219;
    public static int torviria_vlinearmenu_corner_radius_leve3_rom13_5 = 2131167220;
    /**
     * The default system bar height and the two dropdown offsets, horizontal and vertical, each
     * have one entry.
     */
    public static int torviria_vlinearmenu_default_adaptersystembar_height_rom13_5 = 2131167221;
    public static int torviria_vlinearmenu_default_dropdown_offsethor_24dpicon_rom13_5 = 2131167222;
    public static int torviria_vlinearmenu_default_dropdown_offsetver_24dpicon_rom13_5 = 2131167223;
    /**
     * Elevation has two suffixed entries here, plus a separate immersive elevation entry further
     * down.
     */
    public static int torviria_vlinearmenu_elevation_rom13_5 = 2131167224;
    public static int torviria_vlinearmenu_elevation_vos5_0 = 2131167225;
    public static int torviria_vlinearmenu_float_min_margin_horizontal_rom16_0 = 2131167226;
    /**
     * Menu heights cover the plain case, the entries spelled immesive (including a landstyle one),
     * and the tabletpad heights listed near the end.
     */
    public static int torviria_vlinearmenu_height_immesive_landstyle_rom13_5 = 2131167227;
    public static int torviria_vlinearmenu_height_immesive_rom13_5 = 2131167228;
    public static int torviria_vlinearmenu_height_immesive_vos5_0 = 2131167229;
    public static int torviria_vlinearmenu_height_immesive_vos6_0 = 2131167230;
    public static int torviria_vlinearmenu_height_rom13_5 = 2131167231;
    public static int torviria_vlinearmenu_immersive_elevation_rom16_0 = 2131167232;
    /**
     * Item sizing entries include the dim layer width, first and end paddings, and three item
     * heights: immersive, plain and save clip.
     */
    public static int torviria_vlinearmenu_item_dim_layer_width_rom13_5 = 2131167233;
    public static int torviria_vlinearmenu_item_end_padding_end_rom13_5 = 2131167234;
    public static int torviria_vlinearmenu_item_first_padding_start_rom13_5 = 2131167235;
    public static int torviria_vlinearmenu_item_height_immersive_rom13_5 = 2131167236;
    public static int torviria_vlinearmenu_item_height_rom13_5 = 2131167237;
    public static int torviria_vlinearmenu_item_height_save_clip_rom13_5 = 2131167238;
    /**
     * The four immersive icon sizes and the plain icon size are distinct ids, and the padtablet
     * and pop icon sizes below are separate again.
     */
    public static int torviria_vlinearmenu_item_icon_size_immersive_rom13_5 = 2131167239;
    public static int torviria_vlinearmenu_item_icon_size_immersive_rom16_0 = 2131167240;
    public static int torviria_vlinearmenu_item_icon_size_immersive_vos5_0 = 2131167241;
    public static int torviria_vlinearmenu_item_icon_size_immersive_vos7_0 = 2131167242;
    public static int torviria_vlinearmenu_item_icon_size_rom13_5 = 2131167243;
    /**
     * The bottom and left-right immersive item margins each have a single entry.
     */
    public static int torviria_vlinearmenu_item_margin_bottom_immersive_rom16_0 = 2131167244;
    public static int torviria_vlinearmenu_item_margin_left_right_immersive_rom16_0 = 2131167245;
    /**
     * Start and end item padding shares one entry per suffix rather than having separate start and
     * end ids.
     */
    public static int torviria_vlinearmenu_item_paddingstartend_rom13_5 = 2131167246;
    public static int torviria_vlinearmenu_item_paddingstartend_vos5_0 = 2131167247;
    /**
     * Two entries serve items whose title sits on the right: a minimum button size and a right
     * padding.
     */
    public static int torviria_vlinearmenu_item_right_type_button_minsize_rom13_5 = 2131167248;
    public static int torviria_vlinearmenu_item_right_type_title_right_padding_rom13_5 = 2131167249;
    public static int torviria_vlinearmenu_item_space_rom13_5 = 2131167250;
    /**
     * Item text size has three suffixed entries, and the item title max line counts are kept in
     * R$integer, not here.
     */
    public static int torviria_vlinearmenu_item_text_size_rom13_5 = 2131167251;
    public static int torviria_vlinearmenu_item_text_size_vos5_0 = 2131167252;
    public static int torviria_vlinearmenu_item_text_size_vos6_0 = 2131167253;
    /**
     * Title top margins and item top margins each have one float entry and three immersive
     * entries.
     */
    public static int torviria_vlinearmenu_item_title_top_margin_float_rom13_5 = 2131167254;
    public static int torviria_vlinearmenu_item_title_top_margin_immersive_rom13_5 = 2131167255;
    public static int torviria_vlinearmenu_item_title_top_margin_immersive_vos5_0 = 2131167256;
    public static int torviria_vlinearmenu_item_title_top_margin_immersive_vos6_0 = 2131167257;
    public static int torviria_vlinearmenu_item_top_margin_float_rom13_5 = 2131167258;
    public static int torviria_vlinearmenu_item_top_margin_immersive_rom13_5 = 2131167259;
    public static int torviria_vlinearmenu_item_top_margin_immersive_vos5_0 = 2131167260;
    public static int torviria_vlinearmenu_item_top_margin_immersive_vos6_0 = 2131167261;
    public static int torviria_vlinearmenu_margin_bottom_rom13_5 = 2131167262;
    /**
     * Four minimum item width entries exist: menuitem_minwidth, min_menuitem_minwidth,
     * small_menuitem_minwidth and tabletpad_menuitem_minwidth.
     */
    public static int torviria_vlinearmenu_menuitem_minwidth_rom13_5 = 2131167263;
    public static int torviria_vlinearmenu_min_menuitem_minwidth_rom16_0 = 2131167264;
    public static int torviria_vlinearmenu_more_btn_width_rom16_0 = 2131167265;
    public static int torviria_vlinearmenu_padtablet_item_icon_size_rom12_0 = 2131167266;
    /**
     * By name, these pop offsets and pop width bounds pair with the pop_horizontalOffset,
     * pop_verticalOffset, pop_maxPopWidth and pop_minPopWidth attributes in R$attr.
     */
    public static int torviria_vlinearmenu_pop_horizontalOffset_rom13_5 = 2131167267;
    public static int torviria_vlinearmenu_pop_item_icon_size_rom13_5 = 2131167268;
    public static int torviria_vlinearmenu_pop_item_maxWidth_rom13_5 = 2131167269;
    public static int torviria_vlinearmenu_pop_item_minWidth_rom13_5 = 2131167270;
    public static int torviria_vlinearmenu_pop_verticalOffset_rom13_5 = 2131167271;
    public static int torviria_vlinearmenu_small_menuitem_minwidth_rom16_0 = 2131167272;
    /**
     * The stroke fillet and stroke corner radius are separate from the corner radius entries
     * above.
     */
    public static int torviria_vlinearmenu_stroke_corner_fillet_rom13_5 = 2131167273;
    public static int torviria_vlinearmenu_stroke_corner_radius_rom13_5 = 2131167274;
    public static int torviria_vlinearmenu_tabletpad_background_stroke_width_rom13_5 = 2131167275;
    public static int torviria_vlinearmenu_tabletpad_background_stroke_width_rom15_0 = 2131167276;
    public static int torviria_vlinearmenu_tabletpad_height_immesive_rom13_5 = 2131167277;
    public static int torviria_vlinearmenu_tabletpad_height_rom13_5 = 2131167278;
    /**
     * Two tabletpad max width entries carry the originui prefix rather than torviria, so lookups
     * must use these names as written.
     */
    public static int originui_vlinearmenu_tabletpad_maxwidth_1_4_rom13_5 = 2131167279;
    public static int originui_vlinearmenu_tabletpad_maxwidth_5_6_rom13_5 = 2131167280;
    public static int torviria_vlinearmenu_tabletpad_maxwidth_7_rom13_5 = 2131167281;
    public static int torviria_vlinearmenu_tabletpad_menuitem_minwidth_rom13_5 = 2131167282;
    public static int torviria_vlinearmenu_tabletpad_width_immesive_rom13_5 = 2131167283;
    public static int torviria_vlinearmenu_width_immesive_rom13_5 = 2131167284;
    public static int torviria_vlinearmenu_width_rom13_5 = 2131167285;

    private R$dimen() {
    }
}
