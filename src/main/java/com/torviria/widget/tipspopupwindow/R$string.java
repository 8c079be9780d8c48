/*
 * Holds the single string resource identifier, for the dismiss action.
 */
package com.torviria.widget.tipspopupwindow;

public final class R$string {
    public static int torviria_vtipspopupwindow_dismiss_action_rom14_0 = 2131952162;

    private R$string() {
    }
}
