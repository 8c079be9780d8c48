/*
 * Maps id resource names to integers that ascend with the names but, unlike the neighbouring
 * holders, have gaps between them. Several names, such as title, icon and summary, also exist in
 * R$attr with different values, so the class prefix decides which one is meant.
 */
package com.torviria.widget.listitem;

public final class R$id {
    /**
     * A generic arrow id followed by four arrow type ids.
     */
    public static int arrow = 2131296387;
    public static int arrow_blue_type = 2131296388;
    public static int arrow_down_type = 2131296389;
    public static int arrow_right_type = 2131296390;
    public static int arrow_up_type = 2131296391;
    public static int badge = 2131296400;
    public static int card_bottom = 2131296459;
    public static int card_divider = 2131296460;
    public static int card_exclusive = 2131296461;
    public static int card_middle = 2131296462;
    public static int card_top = 2131296463;
    public static int center_vertical = 2131296469;
    public static int custom_type = 2131296531;
    public static int delete = 2131296543;
    public static int descriptiveTitle = 2131296549;
    public static int function = 2131296654;
    public static int guideline = 2131296668;
    public static int icon = 2131296735;
    /**
     * Five icon size ids whose names carry 24 through 64.
     */
    public static int icon_size_24 = 2131296741;
    public static int icon_size_30 = 2131296742;
    public static int icon_size_36 = 2131296743;
    public static int icon_size_48 = 2131296744;
    public static int icon_size_64 = 2131296745;
    public static int left_barrier = 2131296799;
    public static int loading = 2131296831;
    public static int navi_icon = 2131296963;
    public static int none_type = 2131296991;
    public static int right_barrier = 2131297202;
    public static int start_end = 2131297351;
    public static int start_top = 2131297353;
    public static int subtitle = 2131297365;
    public static int summary = 2131297368;
    public static int switch_btn = 2131297371;
    public static int switch_type = 2131297372;
    public static int text_type = 2131297414;
    public static int title = 2131297428;
    public static int widget = 2131297596;
    /**
     * The private constructor keeps other classes from instantiating this holder.
     */
    private R$id() {
    }
}
