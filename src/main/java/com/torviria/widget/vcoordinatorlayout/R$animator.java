/*
 * Holds the resource ID naming the app bar state-list animator.
 */
package com.torviria.widget.vcoordinatorlayout;

public final class R$animator {
    public static int vdesign_appbar_state_list_animator = 2130837614;

    private R$animator() {
    }
}
