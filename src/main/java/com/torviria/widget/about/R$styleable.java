/*
 * Pairs the VAboutView attribute array, whose entries equal the R$attr values in the same order,
 * with one index per attribute into that array, from 0 to 16. A styled value is read by its
 * VAboutView_ index: VAboutView_appVersionTextColor is 8, the slot holding appVersionTextColor's
 * value. Every field is a mutable static, so the array and the indices must stay aligned.
 */
package com.torviria.widget.about;

public final class R$styleable {
    public static int[] VAboutView = {2130968633, 2130968634, 2130968635, 2130968657, 2130968658, 2130968659,
            2130968660, 2130968661, 2130968662, 2130968663, 2130968975, 2130968976, 2130968977, 2130969369, 2130969397,
            2130969816, 2130969869};
    /**
     * Has no initializer, so it holds the default 0, which is the index of agreementMarginBottom
     * in the array.
     */
    public static int VAboutView_agreementMarginBottom;
    public static int VAboutView_agreementMarginTop = 1;
    public static int VAboutView_agreementTextSize = 2;
    public static int VAboutView_appIconMarginTop = 3;
    public static int VAboutView_appIconWidthHeight = 4;
    public static int VAboutView_appNameMarginTop = 5;
    public static int VAboutView_appNameTextSize = 6;
    public static int VAboutView_appVersionMarginTop = 7;
    public static int VAboutView_appVersionTextColor = 8;
    public static int VAboutView_appVersionTextSize = 9;
    public static int VAboutView_copyRightMarginBottom = 10;
    public static int VAboutView_copyRightTextColor = 11;
    public static int VAboutView_copyRightTextViewLineExtra = 12;
    public static int VAboutView_icpTextViewDrawable = 13;
    public static int VAboutView_isInModalDialog = 14;
    public static int VAboutView_preferenceListMarginTop = 15;
    public static int VAboutView_rootViewMarginStartEnd = 16;

    private R$styleable() {}
}
