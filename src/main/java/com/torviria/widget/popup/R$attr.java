/*
 * Holds the int identifiers of the two item margin attributes.
 */
package com.torviria.widget.popup;

public final class R$attr {
    public static int itemMarginEnd = 2130969428;
    public static int itemMarginStart = 2130969429;

    private R$attr() {
    }
}
