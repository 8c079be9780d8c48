/*
 * Maps badge and selection-state string names to int IDs that Resources.getString resolves per
 * locale.
 */
package com.torviria.widget.navigation;

public final class R$string {
    public static int mtrl_exceed_max_badge_number_suffix = 2131952014;
    public static int torviria_bottom_navigation_not_selected = 2131952141;
    public static int torviria_bottom_navigation_selected = 2131952142;

    private R$string() {
    }
}
