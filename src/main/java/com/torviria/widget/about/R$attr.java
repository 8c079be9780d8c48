/*
 * Holds seventeen static, non-final int attribute values for the about view.
 * R$styleable.VAboutView lists the same values in the same order, so each attribute's position
 * there matches its VAboutView_ index.
 */
package com.torviria.widget.about;

public final class R$attr {
    public static int agreementMarginBottom = 2130968633;
    public static int agreementMarginTop = 2130968634;
    public static int agreementTextSize = 2130968635;
    public static int appIconMarginTop = 2130968657;
    public static int appIconWidthHeight = 2130968658;
    public static int appNameMarginTop = 2130968659;
    public static int appNameTextSize = 2130968660;
    public static int appVersionMarginTop = 2130968661;
    public static int appVersionTextColor = 2130968662;
    public static int appVersionTextSize = 2130968663;
    public static int copyRightMarginBottom = 2130968975;
    public static int copyRightTextColor = 2130968976;
    public static int copyRightTextViewLineExtra = 2130968977;
    public static int icpTextViewDrawable = 2130969369;
    public static int isInModalDialog = 2130969397;
    public static int preferenceListMarginTop = 2130969816;
    public static int rootViewMarginStartEnd = 2130969869;

    private R$attr() {}
}
