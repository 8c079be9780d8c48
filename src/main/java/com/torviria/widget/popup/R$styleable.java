/*
 * Holds an attribute ID array and indexes into it.
 */
package com.torviria.widget.popup;

public final class R$styleable {
    /**
     * Defaults to 0, selecting 2130969428, which equals R$attr.itemMarginEnd.
     */
    public static int VListPopupWindowItem_itemMarginEnd;
    public static int VListPopupWindowItem_itemMarginStart = 1;
    public static int[] VListPopupWindowItem = {2130969428, 2130969429};

    private R$styleable() {
    }
}
