/*
 * Two style resource identifiers, one domestic and one overseas.
 */
package com.torviria.widget.tipspopupwindow;

public final class R$style {
    public static int VTipsPopupWindow_Domestic_Rom15_0 = 2132018138;
    public static int VTipsPopupWindow_Overseas_Vos7_0 = 2132018139;

    private R$style() {
    }
}
