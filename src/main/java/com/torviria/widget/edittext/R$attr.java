/*
 * Attribute resource IDs for the edit text's background settings (corners, padding, size, solid
 * and stroke colors, stroke hiding), its keyboard focus view and its warning type.
 */
package com.torviria.widget.edittext;

public final class R$attr {
    public static int vbackgroundCornersRadius = 2130970446;
    public static int vbackgroundIsFitContentPadding = 2130970447;
    public static int vbackgroundPaddingBottom = 2130970448;
    public static int vbackgroundPaddingTop = 2130970449;
    public static int vbackgroundSizeHeight = 2130970450;
    public static int vbackgroundSolidColor = 2130970451;
    public static int vbackgroundSolidColorDisenable = 2130970452;
    public static int vbackgroundStrokeBoundHide = 2130970453;
    public static int vbackgroundStrokeColor = 2130970454;
    public static int vbackgroundStrokeWidth = 2130970455;
    /**
     * Not contiguous with the vbackground IDs; R$styleable.VEditText still lists these two right
     * after them, at indices 17 and 18.
     */
    public static int veditKeyBoardFocusViewResId = 2130970527;
    public static int vedittext_warningType = 2130970531;

    private R$attr() {
    }
}
