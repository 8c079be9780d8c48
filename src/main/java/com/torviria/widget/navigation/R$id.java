/*
 * Maps the view IDs of a navigation bar item's parts, from its root to its icon and labels, to
 * ints for findViewById. ID ints like tag_nav_badge_animator are also the keys View.setTag(int,
 * Object) accepts.
 */
package com.torviria.widget.navigation;

public final class R$id {
    public static int tag_nav_badge_animator = 2131297387;
    public static int vivo_navigation_bar_item_active_indicator_view = 2131297553;
    public static int vivo_navigation_bar_item_icon_container = 2131297554;
    public static int vivo_navigation_bar_item_icon_view = 2131297555;
    public static int vivo_navigation_bar_item_labels_group = 2131297556;
    public static int vivo_navigation_bar_item_large_label_view = 2131297557;
    public static int vivo_navigation_bar_item_root = 2131297558;
    public static int vivo_navigation_bar_item_small_label_view = 2131297559;

    private R$id() {
    }
}
