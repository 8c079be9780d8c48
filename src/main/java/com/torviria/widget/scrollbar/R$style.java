/*
 * Style resource IDs for the scrollbar's indent styles.
 */
package com.torviria.widget.scrollbar;

public final class R$style {
    public static int Torviria_VScrollbar_Indent = 2132017519;
    public static int Torviria_VScrollbar_VGridView_Indent = 2132017520;

    private R$style() {}
}
