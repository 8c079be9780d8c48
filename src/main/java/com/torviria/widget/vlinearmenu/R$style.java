/*
 * Holds the resource id of VLinearMenu_Widget, the only style declared here.
 */
package com.torviria.widget.vlinearmenu;

public final class R$style {
    public static int VLinearMenu_Widget = 2132018090;

    private R$style() {
    }
}
