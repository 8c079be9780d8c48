/*
 * Attribute resource IDs for the divider's color and height; both appear again in
 * R$styleable.VDivider.
 */
package com.torviria.widget.dividerline;

public final class R$attr {
    public static int dividerColor = 2130969150;
    public static int dividerHeight = 2130969151;

    private R$attr() {
    }
}
