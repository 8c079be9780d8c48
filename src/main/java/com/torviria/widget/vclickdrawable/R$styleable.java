/*
 * Holds the styleable array and index used to read the click_color attribute from an attribute
 * set.
 */
package com.torviria.widget.vclickdrawable;

public final class R$styleable {
    /**
     * Index of click_color within the ColorDrawable array.
     */
    public static int ColorDrawable_click_color = 0;
    /**
     * The single entry is the same id as R$attr.click_color.
     */
    public static int[] ColorDrawable = {2130968851};

    private R$styleable() {
    }
}
