/*
 * Holds the integer identifiers of the custom XML attributes that the tab widgets read from
 * layouts and styles, one public static field per attribute name. R$styleable copies many of these
 * values into its attribute arrays when it is initialized, so the two classes must agree on every
 * name they share.
 */
package com.torviria.widget.tabs;

public final class R$attr {
    /**
     * The private constructor stops instantiation, so the class serves only as a holder of static
     * fields.
     */
    private R$attr() {
    }

    /**
     * The fields are not final, so Java does not inline them as compile-time constants. Each use
     * reads the field at run time. A value written here later reaches readers that run after the
     * write, but not arrays that R$styleable has already built from the earlier value.
     */
    public static int customIndicatorOffset = 2130969006;
    public static int customTabIndicatorGravity = 2130969013;
    public static int layoutHeight = 2130969467;
    public static int layoutHeight_landscape = 2130969468;
    public static int showButtonStyleForRom15 = 2130969960;
    public static int tabContentEnd = 2130970074;
    public static int tabLayoutType = 2130970087;
    public static int tabNormalTextSize = 2130970091;
    public static int tabSelectedTextSize = 2130970101;
    public static int tabTextWeight = 2130970105;
    public static int vArea = 2130970284;
    public static int vCollapsingTabLayout = 2130970294;
    public static int vCustomIndicator = 2130970296;
    public static int vIndicatorMoveType = 2130970318;
    public static int vIsCardStyle = 2130970325;
    public static int vKeepLayoutHeight84 = 2130970346;
    public static int vblurEnable = 2130970486;
    public static int vtabBackground = 2130970776;
    public static int vtabContentStart = 2130970777;
    public static int vtabGravity = 2130970778;
    public static int vtabIconTint = 2130970779;
    public static int vtabIconTintMode = 2130970780;
    public static int vtabIndicator = 2130970781;
    public static int vtabIndicatorAnimationDuration = 2130970782;
    public static int vtabIndicatorAnimationMode = 2130970783;
    public static int vtabIndicatorColor = 2130970784;
    public static int vtabIndicatorFullWidth = 2130970785;
    public static int vtabIndicatorGravity = 2130970786;
    public static int vtabIndicatorHeight = 2130970787;
    public static int vtabInlineLabel = 2130970788;
    public static int vtabMaxWidth = 2130970789;
    public static int vtabMinWidth = 2130970790;
    public static int vtabMode = 2130970791;
    public static int vtabPadding = 2130970792;
    public static int vtabPaddingBottom = 2130970793;
    public static int vtabPaddingEnd = 2130970794;
    public static int vtabPaddingStart = 2130970795;
    public static int vtabPaddingTop = 2130970796;
    public static int vtabRippleColor = 2130970797;
    public static int vtabSelectedTextColor = 2130970798;
    public static int vtabTextAppearance = 2130970799;
    public static int vtabTextColor = 2130970800;
    public static int vtabUnboundedRipple = 2130970801;
    public static int vuseDefaultBgSolidcolor = 2130970842;
}
