package com.torviria.widget.about;

public final class R$color {
    /**
     * This entry's name differs from the app info text color variants that follow it, and it is
     * kept exactly as written.
     */
    public static int torviria_vabout_app_info_accessibilityhightext_vos_7_0 = 2131100684;
    public static int torviria_vabout_app_info_text_color_rom13_5 = 2131100685;
    public static int torviria_vabout_app_info_text_color_rom15_0 = 2131100686;
    public static int torviria_vabout_app_info_text_color_rom16_0 = 2131100687;
    public static int torviria_vabout_app_info_text_color_vos7_0 = 2131100688;
    public static int torviria_vabout_app_name_text_color_rom13_5 = 2131100689;
    public static int torviria_vabout_app_name_text_color_rom15_0 = 2131100690;
    public static int torviria_vabout_app_name_text_color_rom16_0 = 2131100691;
    public static int torviria_vabout_app_name_text_color_vos7_0 = 2131100692;
    /**
     * Background has only rom13_5 and rom15_0 variants, unlike the text colors around it.
     */
    public static int torviria_vabout_background_color_rom13_5 = 2131100693;
    public static int torviria_vabout_background_color_rom15_0 = 2131100694;
    public static int torviria_vabout_copy_right_text_color_rom13_5 = 2131100695;
    public static int torviria_vabout_copy_right_text_color_rom15_0 = 2131100696;
    public static int torviria_vabout_copy_right_text_color_rom16_0 = 2131100697;
    public static int torviria_vabout_copy_right_text_color_vos7_0 = 2131100698;

    private R$color() {}
}
