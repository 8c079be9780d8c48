/*
 * Holds resource ids for the menu's colours: background fills, stroke colours, icon and text
 * colours, shadow and dim layer colours, and tabletpad variants. Each field is only an int key,
 * and the colour itself comes from resolving the id through Resources.
 */
package com.torviria.widget.vlinearmenu;

public final class R$color {
    /**
     * The ids rise by exactly one per field, from 2131100829 to 2131100848, in the order the
     * fields are declared.
     */
    public static int torviria_vlinearmenu_background_color_card_rom15_0 = 2131100829;
    public static int torviria_vlinearmenu_background_color_rom13_5 = 2131100830;
    public static int torviria_vlinearmenu_background_color_rom15_0 = 2131100831;
    public static int torviria_vlinearmenu_background_color_vos5_0 = 2131100832;
    public static int torviria_vlinearmenu_background_stroke_color_rom13_5 = 2131100833;
    public static int torviria_vlinearmenu_background_stroke_color_rom15_0 = 2131100834;
    public static int torviria_vlinearmenu_background_stroke_color_rom16_0 = 2131100835;
    public static int torviria_vlinearmenu_background_stroke_color_vos5_0 = 2131100836;
    public static int torviria_vlinearmenu_background_stroke_color_vos6_0 = 2131100837;
    /**
     * The float background colour has a single entry, while the plain background and stroke
     * colours each come in several suffixed entries.
     */
    public static int torviria_vlinearmenu_float_background_color_rom16_0 = 2131100838;
    public static int torviria_vlinearmenu_icon_normal_rom13_5 = 2131100839;
    public static int torviria_vlinearmenu_icon_normal_rom15_0 = 2131100840;
    public static int torviria_vlinearmenu_icon_spot_shadow_rom13_5 = 2131100841;
    public static int torviria_vlinearmenu_icon_spot_shadow_rom15_0 = 2131100842;
    /**
     * By name, the dim layer end colour pairs with the item dim layer width entry in R$dimen.
     */
    public static int torviria_vlinearmenu_item_dim_layer_end_color_rom13_5 = 2131100843;
    /**
     * The tabletpad background and stroke colours are separate ids from the plain background and
     * stroke entries above, so each case is looked up by its own field.
     */
    public static int torviria_vlinearmenu_tabletpad_background_color_rom13_5 = 2131100844;
    public static int torviria_vlinearmenu_tabletpad_background_stroke_color_rom13_5 = 2131100845;
    public static int torviria_vlinearmenu_tabletpad_background_stroke_color_rom15_0 = 2131100846;
    public static int torviria_vlinearmenu_text_normal_rom13_5 = 2131100847;
    public static int torviria_vlinearmenu_text_normal_rom15_0 = 2131100848;

    private R$color() {
    }
}
