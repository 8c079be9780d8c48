/*
 * Names one int value, com_torviria_widget_vmovebutton_keep, in a class that cannot be
 * instantiated.
 */
package com.torviria.widget.components;

public final class R$raw {
    public static int com_torviria_widget_vmovebutton_keep = 2131886100;

    private R$raw() {
    }
}
