/*
 * Holds the resource IDs of dimensions for the app bar and collapsing toolbar: title and subtitle
 * text sizes and margins, expanded heights, toolbar offsets, an elevation and an overscroll
 * distance. Many names differ only in a trailing suffix. Each is its own ID and may point at a
 * different size, and choosing between them is left to the code that reads them. An ID becomes
 * pixels only through Resources, for example getDimensionPixelSize, so the numbers here are lookup
 * keys, not sizes.
 */
package com.torviria.widget.vcoordinatorlayout;

public final class R$dimen {
    public static int torviria_vcoordinatorlayout_collapsesubtitle_margintop_vos5_0 = 2131167153;
    public static int torviria_vcoordinatorlayout_collapsesubtitle_textsize_vos5_0 = 2131167154;
    public static int torviria_vcoordinatorlayout_collapsetitle_textsize_vos5_0 = 2131167155;
    public static int torviria_vcoordinatorlayout_expandedsubtitle_textsize_vos5_0 = 2131167156;
    public static int torviria_vcoordinatorlayout_expandedtitle_textsize_line2_vos5_0 = 2131167157;
    public static int torviria_vcoordinatorlayout_expandedtitle_textsize_vos5_0 = 2131167158;
    public static int torviria_vcoordinatorlayout_expendedsubtitle_margintop_vos5_0 = 2131167159;
    public static int torviria_vcoordinatorlayout_expendedtitle_marginend_vos5_0 = 2131167160;
    public static int torviria_vcoordinatorlayout_expendedtitle_marginend_vos6_0 = 2131167161;
    public static int torviria_vcoordinatorlayout_expendedtitle_marginstart_vos5_0 = 2131167162;
    public static int torviria_vcoordinatorlayout_expendedtitle_marginstart_vos6_0 = 2131167163;
    public static int torviria_vcoordinatorlayout_expendedtitle_margintop_vos5_0 = 2131167164;
    public static int torviria_vcoordinatorlayout_expendedtitle_margintop_vos6_0 = 2131167165;
    public static int torviria_vcoordinatorlayout_vappbarlayout_elevation_vos_5 = 2131167166;
    public static int torviria_vcoordinatorlayout_vappbarlayout_ovserscroll_down_rom16_0 = 2131167167;
    /**
     * Four expanded-height keys plus a padtablet one below; they are distinct resources, so
     * changing one height leaves the others as they were.
     */
    public static int torviria_vcoordinatorlayout_vcollapsingtoolbarlayout_expanded_height_rom13_5 = 2131167168;
    public static int torviria_vcoordinatorlayout_vcollapsingtoolbarlayout_expanded_height_rom16_0 = 2131167169;
    public static int torviria_vcoordinatorlayout_vcollapsingtoolbarlayout_expanded_height_vos5_0 = 2131167170;
    public static int torviria_vcoordinatorlayout_vcollapsingtoolbarlayout_expanded_height_vos7_0 = 2131167171;
    public static int torviria_vcoordinatorlayout_vcollapsingtoolbarlayout_padtablet_expanded_height_vos7_0 = 2131167172;
    /**
     * Collapsed and expanded toolbar offsets come in pairs per suffix; the vos5_0 pair and the
     * rom16_0 pair are independent values.
     */
    public static int torviria_vcoordinatorlayout_vtoolbar_collapsed_offset_rom16_0 = 2131167173;
    public static int torviria_vcoordinatorlayout_vtoolbar_collapsed_offset_vos5_0 = 2131167174;
    public static int torviria_vcoordinatorlayout_vtoolbar_expanded_offset_rom16_0 = 2131167175;
    public static int torviria_vcoordinatorlayout_vtoolbar_expanded_offset_vos5_0 = 2131167176;

    private R$dimen() {
    }
}
