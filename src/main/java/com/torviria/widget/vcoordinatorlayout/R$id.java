/*
 * Holds integer IDs used as keys for views and for named values, ranging from short words such as
 * top, pin or scale to names carrying the library prefix. An ID has no behavior of its own:
 * lookups such as findViewById compare it by value, so what each one means depends on where it is
 * assigned and read.
 */
package com.torviria.widget.vcoordinatorlayout;

public final class R$id {
    public static int bottom = 2131296435;
    public static int byRomVersion = 2131296454;
    public static int center = 2131296465;
    public static int compress = 2131296498;
    public static int defaultPoint = 2131296540;
    public static int defaultType = 2131296541;
    public static int fade = 2131296628;
    public static int large = 2131296790;
    public static int max = 2131296893;
    public static int medium = 2131296895;
    public static int min = 2131296919;
    public static int none = 2131296990;
    public static int orginui_vcommonlayout_toptargetview_vtoobar = 2131297036;
    public static int torviria_vcoordinatorlayout_blurbottom_rom14_0 = 2131297068;
    public static int torviria_vcoordinatorlayout_blurtop_rom14_0 = 2131297069;
    public static int torviria_vcoordinatorlayout_dummyview_rom14_0 = 2131297070;
    public static int torviria_vcoordinatorlayout_increase_height_compat_id = 2131297071;
    public static int torviria_vcoordinatorlayout_translate_height_compat_id = 2131297072;
    public static int torviria_vcoordinatorlayout_view_offset_helper_rom14_0 = 2131297073;
    public static int torviria_vcoordinatorlayout_vsearchview_active_rom14_0 = 2131297074;
    public static int parallax = 2131297134;
    public static int pin = 2131297145;
    public static int scale = 2131297224;
    public static int showInSearchViewResult = 2131297297;
    public static int small = 2131297313;
    public static int start = 2131297347;
    public static int subtitle_fade = 2131297367;
    public static int top = 2131297449;
    /**
     * The type-prefixed entries are distinct keys with no link between them in these classes;
     * renaming one means updating every reference to that name, because the value alone does not
     * carry it.
     */
    public static int typeCustomView = 2131297480;
    public static int typeDefaultNo = 2131297481;
    public static int typeVAppBarLayoutVSearchMenu = 2131297487;
    public static int typeVAppBarLayoutVTabLayout = 2131297488;
    public static int typeVSearchView = 2131297490;

    private R$id() {
    }
}
