/*
 * Maps the navigation bar item background drawable's name to its int ID.
 */
package com.torviria.widget.navigation;

public final class R$drawable {
    public static int mtrl_navigation_bar_item_background = 2131231268;

    private R$drawable() {
    }
}
