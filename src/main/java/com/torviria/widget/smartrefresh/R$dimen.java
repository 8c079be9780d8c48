/*
 * Holds integer resource IDs for the heights, margins, padding, progress sizes and track thickness
 * used by the refresh widgets.
 */
package com.torviria.widget.smartrefresh;

public final class R$dimen {
    public static int torviria_vsmartrefresh_center_text_size = 2131167436;
    public static int torviria_vsmartrefresh_height = 2131167437;
    /**
     * Each _vos7_0 entry directly follows its plain-named partner and has the next ID value, as
     * with height 2131167437 and height_vos7_0 2131167438.
     */
    public static int torviria_vsmartrefresh_height_vos7_0 = 2131167438;
    public static int torviria_vsmartrefresh_margint = 2131167439;
    public static int torviria_vsmartrefresh_margint_vos7_0 = 2131167440;
    public static int torviria_vsmartrefresh_progress_end = 2131167441;
    public static int torviria_vsmartrefresh_progress_height = 2131167442;
    public static int torviria_vsmartrefresh_progress_height_vos7_0 = 2131167443;
    public static int torviria_vsmartrefresh_progress_padding = 2131167444;
    public static int torviria_vsmartrefresh_progress_size = 2131167445;
    public static int torviria_vsmartrefresh_progress_size_vos7_0 = 2131167446;
    public static int torviria_vsmartrefresh_progress_track_thickness = 2131167447;
    public static int torviria_vsmartrefresh_progress_track_thickness_vos7_0 = 2131167448;

    private R$dimen() {
    }
}
