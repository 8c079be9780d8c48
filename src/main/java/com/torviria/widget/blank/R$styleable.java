/*
 * Attribute arrays and index constants for reading the blank widgets' XML attributes. Each array
 * lists attribute ids, and each VBlankView_ or VBlankTextView_ constant is a position in its
 * array, as passed to a TypedArray getter. The arrays are mutable int[] fields, so their order
 * must stay in step with the index constants.
 */
package com.torviria.widget.blank;

public final class R$styleable {
    /**
     * A one-entry array whose index 0 is VBlankTextViewTextColor, the attribute VBlankTextView
     * reads.
     */
    public static int[] VBlankTextView = {2130968578};
    public static int VBlankTextView_VBlankTextViewTextColor = 0;
    public static int[] VBlankView = {2130968725, 2130968726, 2130968735, 2130968736, 2130968793, 2130968794,
            2130969262, 2130969299, 2130969316, 2130969354, 2130969355, 2130969398, 2130969769, 2130969918, 2130970473,
            2130970474, 2130970475, 2130970476, 2130970477, 2130970478, 2130970479, 2130970480, 2130970481, 2130970482,
            2130970483, 2130970484, 2130970485};
    /**
     * Index constants count up from 0 in array order, e.g. VBlankView_blankText = 1 selects the
     * second id, 2130968726, which is blankText in R$attr.
     */
    public static int VBlankView_blankAssistText = 0;
    public static int VBlankView_blankText = 1;
    public static int VBlankView_bottomButtonColor = 2;
    public static int VBlankView_bottomButtonText = 3;
    public static int VBlankView_centerButtonColor = 4;
    public static int VBlankView_centerButtonOrientation = 5;
    public static int VBlankView_firstCenterButtonText = 6;
    public static int VBlankView_followSystemColor = 7;
    public static int VBlankView_forcePictureModeScreenCenter = 8;
    public static int VBlankView_iconImageResource = 9;
    public static int VBlankView_iconLottieJson = 10;
    public static int VBlankView_isInPanel = 11;
    public static int VBlankView_pageCenterVertical = 12;
    public static int VBlankView_secondCenterButtonText = 13;
    public static int VBlankView_vblankAssistMarginTop = 14;
    public static int VBlankView_vblankAssistTextColor = 15;
    public static int VBlankView_vblankAssistTextSize = 16;
    public static int VBlankView_vblankBottomButtonMarginBottom = 17;
    public static int VBlankView_vblankBottomButtonMarginTop = 18;
    public static int VBlankView_vblankBottomButtonMinHeight = 19;
    public static int VBlankView_vblankIconSize = 20;
    public static int VBlankView_vblankMarginStartEnd = 21;
    public static int VBlankView_vblankNeedSpringByNSL = 22;
    public static int VBlankView_vblankOperateMarginTop = 23;
    public static int VBlankView_vblankTextColor = 24;
    public static int VBlankView_vblankTextMarginTop = 25;
    public static int VBlankView_vblankTextSize = 26;

    private R$styleable() {
    }
}
