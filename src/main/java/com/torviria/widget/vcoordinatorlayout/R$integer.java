/*
 * Holds resource IDs for integer resources: maximum title and subtitle line counts and an app bar
 * elevation animation duration.
 */
package com.torviria.widget.vcoordinatorlayout;

public final class R$integer {
    public static int torviria_vcoordinatorlayout_subtitle_maxline_vos5_0 = 2131361865;
    public static int torviria_vcoordinatorlayout_title_maxline_vos5_0 = 2131361866;
    public static int torviria_vcoordinatorlayout_vappbarlayout_elevation_anim_duration_vos_5 = 2131361867;

    private R$integer() {
    }
}
