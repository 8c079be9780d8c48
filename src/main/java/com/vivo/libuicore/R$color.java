package com.vivo.libuicore;

public final class R$color {
    public static int assert_log_color = 2131099680;

    //TAG
    public static int assert_tag_color = 2131099681;

    //copyright color
    public static int copy_right_text_color = 2131099745;
    /**
     * Each log level has a paired log and tag color.
     */
    public static int debug_log_color = 2131099746;
    public static int debug_tag_color = 2131099747;
    public static int error_log_color = 2131099811;
    public static int error_tag_color = 2131099812;
    public static int info_log_color = 2131099833;
    public static int info_tag_color = 2131099834;
    public static int warn_log_color = 2131101422;
    public static int warn_tag_color = 2131101423;

    private R$color() {
    }
}
