/*
 * Holds identifiers of style resources for tab layouts and tab items. They range from the base
 * VTabLayout and VTabItem styles to Vigour_Widget_VTabLayout variants for title, subtitle,
 * segment, start-over, toolbar and keep-height forms.
 */
package com.torviria.widget.tabs;

public final class R$style {
    public static int VTabItem = 2132018114;
    public static int VTabItem_Button_Style = 2132018115;
    public static int VTabLayout = 2132018116;
    public static int Vigour_Widget_VTabLayout = 2132018240;
    public static int Vigour_Widget_VTabLayout_NoIndicator = 2132018241;
    public static int Vigour_Widget_VTabLayout_SubTitle = 2132018242;
    public static int Vigour_Widget_VTabLayout_SubTitle_Segment = 2132018243;
    public static int Vigour_Widget_VTabLayout_SubTitle_StartOver = 2132018244;
    public static int Vigour_Widget_VTabLayout_Title = 2132018245;
    /**
     * Names nest with underscores, so Title_StartOver_Keep_Height is a separate style id, distinct
     * from Title_Keep_Height and Title_StartOver.
     */
    public static int Vigour_Widget_VTabLayout_Title_Keep_Height = 2132018246;
    public static int Vigour_Widget_VTabLayout_Title_StartOver = 2132018247;
    public static int Vigour_Widget_VTabLayout_Title_StartOver_Keep_Height = 2132018248;
    public static int Vigour_Widget_VTabLayout_Title_Toolbar = 2132018249;
    public static int Widget_Design_VTabLayout = 2132018336;

    private R$style() {
    }
}
