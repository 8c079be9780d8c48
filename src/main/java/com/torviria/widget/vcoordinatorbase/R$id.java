package com.torviria.widget.vcoordinatorbase;

public final class R$id {
    /**
     * Ids used as view tag keys, one for menu item views and one for the toolbar.
     */
    public static int torviria_vcoordinatorbase_tag_menuitemview_rom16_0 = 2131297066;
    public static int torviria_vcoordinatorbase_tag_vtoolbar_rom16_0 = 2131297067;

    private R$id() {
    }
}
