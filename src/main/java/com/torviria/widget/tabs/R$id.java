/*
 * Holds identifiers of the id resource type. These include names of views in the tab item layouts,
 * such as vigour_tab_text and the three vigour_ icon views, alongside names such as fixed,
 * scrollable, src_in or linear.
 */
package com.torviria.widget.tabs;

public final class R$id {
    private R$id() {
    }

    /**
     * These ids are matched by exact name, so a spelling such as demestic must appear exactly the
     * same in any XML that refers to it.
     */
    public static int add = 2131296348;
    public static int auto = 2131296394;
    public static int bottom = 2131296435;
    public static int center = 2131296465;
    public static int demestic = 2131296546;
    public static int elastic = 2131296610;
    public static int fill = 2131296629;
    public static int fixed = 2131296638;
    public static int linear = 2131296814;
    public static int move_continue = 2131296930;
    public static int multiply = 2131296955;
    public static int overseas = 2131297129;
    public static int right_linear_layout = 2131297204;
    public static int screen = 2131297225;
    public static int scrollable = 2131297238;
    public static int segment = 2131297258;
    public static int src_atop = 2131297343;
    public static int src_in = 2131297344;
    public static int src_over = 2131297345;
    public static int start = 2131297347;
    public static int start_over = 2131297352;
    public static int stretch = 2131297361;
    public static int subtitle = 2131297365;
    public static int tab_text = 2131297375;
    public static int title = 2131297428;
    public static int top = 2131297449;
    public static int vigour_barrier = 2131297532;
    /**
     * Three icon ids, first, second and third, sit beside vigour_tab_text. The id tab_text also
     * exists without the prefix, so the two are separate ids.
     */
    public static int vigour_first_icon = 2131297534;
    public static int vigour_second_icon = 2131297546;
    public static int vigour_tabLayout = 2131297547;
    public static int vigour_tab_text = 2131297548;
    public static int vigour_third_icon = 2131297549;
    public static int vtablayout_background_drawable = 2131297590;
}
