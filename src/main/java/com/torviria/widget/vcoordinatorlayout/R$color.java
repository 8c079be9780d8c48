/*
 * Holds resource IDs for the expanded and collapsed title and subtitle text colors; the colors
 * themselves are looked up through Resources by these IDs.
 */
package com.torviria.widget.vcoordinatorlayout;

public final class R$color {
    public static int torviria_vcoordinatorlayout_collapsesubtitle_textcolor_vos5_0 = 2131100797;
    public static int torviria_vcoordinatorlayout_collapsetitle_textcolor_vos5_0 = 2131100798;
    public static int torviria_vcoordinatorlayout_expandedsubtitle_textcolor_vos5_0 = 2131100799;
    public static int torviria_vcoordinatorlayout_expandedtitle_textcolor_vos5_0 = 2131100800;

    private R$color() {
    }
}
