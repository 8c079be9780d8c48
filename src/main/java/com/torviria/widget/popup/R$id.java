/*
 * Holds int identifiers for the views inside a popup list item, which code looks up by ID, as
 * VListItemView does with item_divider in onFinishInflate.
 */
package com.torviria.widget.popup;

public final class R$id {
    public static int dot = 2131296584;
    public static int item_content = 2131296775;
    public static int item_content_with_dot = 2131296776;
    public static int item_divider = 2131296777;
    public static int item_normal_divider = 2131296778;
    public static int item_title = 2131296781;
    public static int left_icon = 2131296800;
    public static int right_icon = 2131297203;
    public static int right_selected_icon = 2131297212;
    public static int vlistpopupwindow_vs_item_merge_content = 2131297588;

    private R$id() {
    }
}
