/*
 * Maps the names of the theme and XML attributes used by the navigation bar widgets to their int
 * attribute IDs. The fields are static but not final, so they are not compile-time constants: they
 * cannot be switch case labels, and any code can reassign one, which changes every later read.
 * Many of these IDs also sit inside the R$styleable arrays. For example, elevation, 2130969188, is
 * at index 2 of VNavigationBarView and index 1 of VNavigationBarMenuInternal, so a value here and
 * its array entry must stay equal.
 */
package com.torviria.widget.navigation;

public final class R$attr {
    public static int VbottomNavigationStyle = 2130968589;
    public static int backgroundColor = 2130968682;
    public static int badgeRadius = 2130968694;
    public static int badgeTextColor = 2130968700;
    public static int badgeWidePadding = 2130968702;
    public static int badgeWithTextRadius = 2130968705;
    public static int colorOnSecondaryContainer = 2130968900;
    public static int colorOnSurfaceVariant = 2130968905;
    public static int colorSurface = 2130968925;
    public static int elevation = 2130969188;
    public static int horizontalOffset = 2130969348;
    public static int horizontalOffsetWithText = 2130969349;
    public static int itemActiveIndicatorStyle = 2130969420;
    public static int itemBackground = 2130969421;
    public static int itemHorizontalTranslationEnabled = 2130969424;
    public static int itemIconSize = 2130969426;
    public static int itemIconTint = 2130969427;
    public static int itemPaddingBottom = 2130969433;
    public static int itemPaddingTop = 2130969434;
    public static int itemRippleColor = 2130969435;
    public static int itemTextAppearanceActive = 2130969447;
    public static int itemTextAppearanceInactive = 2130969449;
    public static int itemTextColor = 2130969450;
    public static int marginHorizontal = 2130969597;
    public static int maxCharacterCount = 2130969652;
    public static int motionDurationLong1 = 2130969687;
    public static int motionEasingStandard = 2130969707;
    public static int number = 2130969745;
    public static int vAdapterVerticalImmersive = 2130970281;
    public static int vAddHorizontalAvoidanceBar = 2130970282;
    public static int vAutoTheme = 2130970286;
    public static int vIsCardStyle = 2130970325;
    public static int vItemNativeID = 2130970344;
    public static int vNavigationBlurContentType = 2130970355;
    public static int verticalOffset = 2130970540;
    public static int verticalOffsetWithText = 2130970541;
    public static int vlineHeight = 2130970689;

    /**
     * Private, so the class is never instantiated and only its static fields are used.
     */
    private R$attr() {
    }
}
