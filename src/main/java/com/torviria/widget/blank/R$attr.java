/*
 * Integer ids of the XML attributes read by the blank widgets, one public static field per
 * attribute. The same values reappear in R$styleable's arrays in the same order; for example,
 * blankText here is VBlankView entry 1 there.
 */
package com.torviria.widget.blank;

public final class R$attr {
    /**
     * The single attribute in the VBlankTextView styleable array.
     */
    public static int VBlankTextViewTextColor = 2130968578;
    public static int blankAssistText = 2130968725;
    public static int blankText = 2130968726;
    public static int bottomButtonColor = 2130968735;
    public static int bottomButtonText = 2130968736;
    public static int centerButtonColor = 2130968793;
    public static int centerButtonOrientation = 2130968794;
    public static int firstCenterButtonText = 2130969262;
    public static int followSystemColor = 2130969299;
    public static int forcePictureModeScreenCenter = 2130969316;
    public static int iconImageResource = 2130969354;
    public static int iconLottieJson = 2130969355;
    public static int isInPanel = 2130969398;
    public static int pageCenterVertical = 2130969769;
    public static int secondCenterButtonText = 2130969918;
    public static int vblankAssistMarginTop = 2130970473;
    public static int vblankAssistTextColor = 2130970474;
    public static int vblankAssistTextSize = 2130970475;
    public static int vblankBottomButtonMarginBottom = 2130970476;
    public static int vblankBottomButtonMarginTop = 2130970477;
    public static int vblankBottomButtonMinHeight = 2130970478;
    public static int vblankIconSize = 2130970479;
    public static int vblankMarginStartEnd = 2130970480;
    public static int vblankNeedSpringByNSL = 2130970481;
    public static int vblankOperateMarginTop = 2130970482;
    public static int vblankTextColor = 2130970483;
    public static int vblankTextMarginTop = 2130970484;
    public static int vblankTextSize = 2130970485;

    /**
     * The private constructor stops instances being made. The fields are non-final, so they are
     * not compile-time constants and cannot serve as switch case labels.
     */
    private R$attr() {
    }
}
