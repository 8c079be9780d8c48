/*
 * Attribute resource IDs used by the scrollbar widget, stored in non-final static fields.
 */
package com.torviria.widget.scrollbar;

public final class R$attr {
    public static int vIntentStyle = 2130970319;
    public static int vIsGridIndent = 2130970330;

    private R$attr() {}
}
