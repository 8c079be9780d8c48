/*
 * Attribute array VEditText and its index constants; each VEditText_ constant gives the position
 * of its attribute in the array, for reading a TypedArray by index.
 */
package com.torviria.widget.edittext;

public final class R$styleable {
    public static int VEditText_android_background = 4;
    public static int VEditText_android_textColor = 1;
    public static int VEditText_android_textColorHighlight = 2;
    public static int VEditText_android_textColorHint = 3;
    public static int VEditText_android_textCursorDrawable = 5;
    public static int VEditText_android_textFontWeight = 6;
    /**
     * Has no initializer, so the textSize index is 0, the first slot.
     */
    public static int VEditText_android_textSize;
    public static int VEditText_vbackgroundCornersRadius = 7;
    public static int VEditText_vbackgroundIsFitContentPadding = 8;
    public static int VEditText_vbackgroundPaddingBottom = 9;
    public static int VEditText_vbackgroundPaddingTop = 10;
    public static int VEditText_vbackgroundSizeHeight = 11;
    public static int VEditText_vbackgroundSolidColor = 12;
    public static int VEditText_vbackgroundSolidColorDisenable = 13;
    public static int VEditText_vbackgroundStrokeBoundHide = 14;
    public static int VEditText_vbackgroundStrokeColor = 15;
    public static int VEditText_vbackgroundStrokeWidth = 16;
    public static int VEditText_veditKeyBoardFocusViewResId = 17;
    public static int VEditText_vedittext_warningType = 18;
    /**
     * Slots 0 to 6 are the ones the android_ constants index, and slots 7 to 18 equal the R$attr
     * values in the order of the vbackground and later constants; the order must stay in step with
     * those constants, since a TypedArray read by index returns whatever attribute sits at that
     * position.
     */
    public static int[] VEditText = {16842901, 16842904, 16842905, 16842906, 16842964, 16843618, 16844165, 2130970446, 2130970447, 2130970448, 2130970449, 2130970450, 2130970451, 2130970452, 2130970453, 2130970454, 2130970455, 2130970527, 2130970531};

    private R$styleable() {
    }
}
