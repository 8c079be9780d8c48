/*
 * Maps the style and text-appearance names for the bottom navigation bar and its badge drawable to
 * int style IDs. These IDs are passed wherever Android expects a style resource, such as a
 * defStyleRes argument or TextView.setTextAppearance. The field order does not follow the values:
 * Origin_VBottomNavigationView_Pad, 2132017484, is listed after three larger IDs. Names form
 * families with _Active and _Inactive halves and per-suffix variants such as _Rom13_5 and _Vos5_0,
 * each a separate ID. Nothing in the values links a pair, so a caller that picks an active
 * appearance must pick the inactive one with the same suffix by name.
 */
package com.torviria.widget.navigation;

public final class R$style {
    public static int TorviRia_CyreFenDrawable_Style_Rom13_5 = 2132017492;
    public static int TorviRia_VBottomNavigation_CyreFenDrawable_Style_Rom13_5 = 2132017494;
    public static int TorviRia_VBottomNavigation_CyreFenDrawable_Style_Vos5_0 = 2132017495;
    public static int TorviRia_VBottomNavigation_CyreFenDrawable_TextApperance_Rom13_5 = 2132017496;
    public static int TorviRia_VBottomNavigation_CyreFenDrawable_TextApperance_Vos5_0 = 2132017497;
    public static int Origin_VBottomNavigationView_Pad = 2132017484;
    public static int Style_Vigour_VBottomNavigationView = 2132017670;
    public static int Vigour_TextAppearance_Badge = 2132018173;
    public static int Vigour_TextAppearance_VBottomNavigationView = 2132018174;
    public static int Vigour_TextAppearance_VBottomNavigationView_Active = 2132018175;
    public static int Vigour_TextAppearance_VBottomNavigationView_Active_Rom13_5 = 2132018176;
    public static int Vigour_TextAppearance_VBottomNavigationView_Active_Rom14_0 = 2132018177;
    public static int Vigour_TextAppearance_VBottomNavigationView_Active_Vos5_0 = 2132018178;
    public static int Vigour_TextAppearance_VBottomNavigationView_Active_Vos6_0 = 2132018179;
    public static int Vigour_TextAppearance_VBottomNavigationView_Inactive = 2132018180;
    public static int Vigour_TextAppearance_VBottomNavigationView_Inactive_Rom13_5 = 2132018181;
    public static int Vigour_TextAppearance_VBottomNavigationView_Inactive_Rom14_0 = 2132018182;
    public static int Vigour_TextAppearance_VBottomNavigationView_Inactive_Vos5_0 = 2132018183;
    public static int Vigour_TextAppearance_VBottomNavigationView_Inactive_Vos6_0 = 2132018184;
    public static int Vigour_TextAppearance_VBottomNavigationView_Material = 2132018185;
    public static int Vigour_TextAppearance_VBottomNavigationView_Material_Rom13_5 = 2132018186;
    public static int Vigour_TextAppearance_VBottomNavigationView_Material_Rom13_5_Active = 2132018187;
    public static int Vigour_TextAppearance_VBottomNavigationView_Material_Rom13_5_Inactive = 2132018188;
    public static int Vigour_TextAppearance_VBottomNavigationView_Material_Rom14 = 2132018189;
    public static int Vigour_TextAppearance_VBottomNavigationView_Material_Rom14_Active = 2132018190;
    public static int Vigour_TextAppearance_VBottomNavigationView_Material_Rom14_Inactive = 2132018191;

    /**
     * Private, so the table is never instantiated.
     */
    private R$style() {
    }
}
