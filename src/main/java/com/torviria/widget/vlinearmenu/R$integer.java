/*
 * Holds resource ids for integer values: the touch down and touch up durations, item title max
 * lines, and maximum item counts for several variants. Each field is a key to resolve through
 * Resources, not the count or duration itself.
 */
package com.torviria.widget.vlinearmenu;

public final class R$integer {
    public static int torviria_vlinearmenu_down_duration_rom13_5 = 2131361869;
    public static int torviria_vlinearmenu_item_title_maxline_rom13_5 = 2131361870;
    public static int torviria_vlinearmenu_item_title_maxline_vos5_0 = 2131361871;
    public static int torviria_vlinearmenu_max_itemcount_rom13_5 = 2131361872;
    public static int torviria_vlinearmenu_medium_max_itemcount_rom16_0 = 2131361873;
    public static int torviria_vlinearmenu_tabletpad_max_itemcount_rom13 = 2131361874;
    public static int torviria_vlinearmenu_tabletpad_max_itemcount_rom13_5 = 2131361875;
    public static int torviria_vlinearmenu_up_duration_rom13_5 = 2131361876;

    private R$integer() {
    }
}
