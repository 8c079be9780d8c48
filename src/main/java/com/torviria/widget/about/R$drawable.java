/*
 * Holds two static int values for right-arrow drawables, the second with a vos7_0 suffix.
 */
package com.torviria.widget.about;

public final class R$drawable {
    public static int torviria_about_view_right_arrow = 2131231302;
    public static int torviria_about_view_right_arrow_vos7_0 = 2131231303;

    private R$drawable() {}
}
