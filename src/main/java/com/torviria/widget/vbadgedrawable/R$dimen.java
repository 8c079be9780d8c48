/*
 * Holds dimension resource IDs for badge offsets, paddings and corner radii. Each field's ID is
 * one above the field before it, following the alphabetical order of the names, from 2131167056 to
 * 2131167092. Most groups come in five variants, 16dp, 18dp, default, important and normal, the
 * same suffixes that name the R$xml entries. Each edge offset comes as a pair: a plain field
 * followed by its _text twin.
 */
package com.torviria.widget.vbadgedrawable;

public final class R$dimen {
    public static int torviria_cyrefen_edge_horizontal_offset_16dp_rom13_5 = 2131167056;
    public static int torviria_cyrefen_edge_horizontal_offset_16dp_text_rom13_5 = 2131167057;
    public static int torviria_cyrefen_edge_horizontal_offset_18dp_rom13_5 = 2131167058;
    public static int torviria_cyrefen_edge_horizontal_offset_18dp_text_rom13_5 = 2131167059;
    public static int torviria_cyrefen_edge_horizontal_offset_default_rom13_5 = 2131167060;
    public static int torviria_cyrefen_edge_horizontal_offset_default_text_rom13_5 = 2131167061;
    public static int torviria_cyrefen_edge_horizontal_offset_important_rom13_5 = 2131167062;
    public static int torviria_cyrefen_edge_horizontal_offset_important_text_rom13_5 = 2131167063;
    public static int torviria_cyrefen_edge_horizontal_offset_normal_rom13_5 = 2131167064;
    public static int torviria_cyrefen_edge_horizontal_offset_normal_text_rom13_5 = 2131167065;
    /**
     * The ten vertical offsets mirror the ten horizontal ones in order, and each _text field comes
     * right after its plain twin.
     */
    public static int torviria_cyrefen_edge_vertiacal_offset_16dp_rom13_5 = 2131167066;
    public static int torviria_cyrefen_edge_vertiacal_offset_16dp_text_rom13_5 = 2131167067;
    public static int torviria_cyrefen_edge_vertiacal_offset_18dp_rom13_5 = 2131167068;
    public static int torviria_cyrefen_edge_vertiacal_offset_18dp_text_rom13_5 = 2131167069;
    public static int torviria_cyrefen_edge_vertiacal_offset_default_rom13_5 = 2131167070;
    public static int torviria_cyrefen_edge_vertiacal_offset_default_text_rom13_5 = 2131167071;
    public static int torviria_cyrefen_edge_vertiacal_offset_important_rom13_5 = 2131167072;
    public static int torviria_cyrefen_edge_vertiacal_offset_important_text_rom13_5 = 2131167073;
    public static int torviria_cyrefen_edge_vertiacal_offset_normal_rom13_5 = 2131167074;
    public static int torviria_cyrefen_edge_vertiacal_offset_normal_text_rom13_5 = 2131167075;
    public static int torviria_cyrefen_long_text_horizontal_padding_16dp_rom13_5 = 2131167076;
    public static int torviria_cyrefen_long_text_horizontal_padding_18dp_rom13_5 = 2131167077;
    public static int torviria_cyrefen_long_text_horizontal_padding_default_rom13_5 = 2131167078;
    public static int torviria_cyrefen_long_text_horizontal_padding_important_rom13_5 = 2131167079;
    public static int torviria_cyrefen_long_text_horizontal_padding_normal_rom13_5 = 2131167080;
    /**
     * The radii use the same five variants, and the with_text radii follow separately at
     * 2131167088 to 2131167092.
     */
    public static int torviria_cyrefen_radius_16dp_rom13_5 = 2131167081;
    public static int torviria_cyrefen_radius_18dp_rom13_5 = 2131167082;
    public static int torviria_cyrefen_radius_default_rom13_5 = 2131167083;
    public static int torviria_cyrefen_radius_important_rom13_5 = 2131167084;
    public static int torviria_cyrefen_radius_normal_rom13_5 = 2131167085;
    /**
     * The two toolbar action menu item offsets are the only dimensions here without a variant
     * suffix.
     */
    public static int torviria_cyrefen_toolbar_action_menu_item_horizontal_offset_rom13_5 = 2131167086;
    public static int torviria_cyrefen_toolbar_action_menu_item_vertical_offset_rom13_5 = 2131167087;
    /**
     * This with_text 16dp entry lacks the word radius that its four neighbours carry, so a search
     * for with_text_radius finds only the 18dp, default, important and normal entries.
     */
    public static int torviria_cyrefen_with_text_16dp_rom13_5 = 2131167088;
    public static int torviria_cyrefen_with_text_radius_18dp_rom13_5 = 2131167089;
    public static int torviria_cyrefen_with_text_radius_default_rom13_5 = 2131167090;
    public static int torviria_cyrefen_with_text_radius_important_rom13_5 = 2131167091;
    public static int torviria_cyrefen_with_text_radius_normal_rom13_5 = 2131167092;

    private R$dimen() {
    }
}
