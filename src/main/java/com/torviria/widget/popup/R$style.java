/*
 * Holds int identifiers for the popup window's style resources, as public static fields with a
 * private constructor that blocks instantiation.
 */
package com.torviria.widget.popup;

public final class R$style {
    /**
     * Animation styles pair UP and DOWN with Center, LEFT and RIGHT, besides plain Animation,
     * Animation_DOWN and Animation_UP entries.
     */
    public static int Torviria_VListPopupWindow_Animation = 2132017509;
    public static int Torviria_VListPopupWindow_Animation_DOWN = 2132017510;
    public static int Torviria_VListPopupWindow_Animation_DOWN_Center = 2132017511;
    public static int Torviria_VListPopupWindow_Animation_DOWN_LEFT = 2132017512;
    public static int Torviria_VListPopupWindow_Animation_DOWN_RIGHT = 2132017513;
    public static int Torviria_VListPopupWindow_Animation_UP = 2132017514;
    public static int Torviria_VListPopupWindow_Animation_UP_Center = 2132017515;
    public static int Torviria_VListPopupWindow_Animation_UP_LEFT = 2132017516;
    public static int Torviria_VListPopupWindow_Animation_UP_RIGHT = 2132017517;
    public static int Torviria_VListPopupWindow_Widget = 2132017518;
    public static int VListPopupWindow = 2132018091;
    /**
     * VListItemView's constructor picks one of these two item styles depending on
     * ReflectUtils.isOverSeas().
     */
    public static int VListPopupWindowItemStyleCommon = 2132018092;
    public static int VListPopupWindowItemStyleOverSeas_Vos7_0 = 2132018093;

    private R$style() {
    }
}
