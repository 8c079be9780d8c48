/*
 * Holds the layout ids for the recycler view container and the item styles: icon only, title at
 * the bottom in float and immersive forms, and title on the right.
 */
package com.torviria.widget.vlinearmenu;

public final class R$layout {
    public static int torviria_vlinearmenu_container_recyclerview_rom13_5 = 2131493095;
    public static int torviria_vlinearmenu_icon_only_item_rom13_5 = 2131493096;
    public static int torviria_vlinearmenu_title_bottom_item_float_rom13_5 = 2131493097;
    public static int torviria_vlinearmenu_title_bottom_item_immersive_rom13_5 = 2131493098;
    public static int torviria_vlinearmenu_title_right_item_rom13_5 = 2131493099;

    private R$layout() {
    }
}
