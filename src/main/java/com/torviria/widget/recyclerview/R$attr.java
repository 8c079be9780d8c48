package com.torviria.widget.recyclerview;

/**
 * Integer resource identifiers for the recycler view's custom attributes, read as static fields;
 * the private constructor keeps this holder from being instantiated.
 */
public final class R$attr {
    public static int vScrollClickable = 0x7f04071d;
    public static int vStatusBarScrollTopBack = 0x7f04072e;
    public static int vVFastScrollerEnable = 0x7f04073c;
    public static int vVFastScrollerPaddingBottom = 0x7f04073d;
    public static int vVFastScrollerPaddingEnd = 0x7f04073e;
    public static int vVFastScrollerPaddingStart = 0x7f04073f;
    public static int vVFastScrollerPaddingTop = 0x7f040740;
    public static int vIntentStyle = 0x7f0406cf;
    public static int vIsGridIndent = 0x7f0406da;

    private R$attr() {
    }
}
