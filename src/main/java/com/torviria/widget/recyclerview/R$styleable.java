package com.torviria.widget.recyclerview;

/**
 * Attribute array for VRecyclerView, together with the index of each attribute within it. The
 * array holds seven of the R$attr values, and each index constant gives the position of the R$attr
 * value with the same name.
 */
public final class R$styleable {
    public static int[] VRecyclerView = {0x7f04071d, 0x7f04072e, 0x7f04073c,
            0x7f04073d, 0x7f04073e, 0x7f04073f, 0x7f040740};

    public static int VRecyclerView_vScrollClickable = 0;
    public static int VRecyclerView_vStatusBarScrollTopBack = 1;
    public static int VRecyclerView_vVFastScrollerEnable = 2;
    public static int VRecyclerView_vVFastScrollerPaddingBottom = 3;
    public static int VRecyclerView_vVFastScrollerPaddingEnd = 4;
    public static int VRecyclerView_vVFastScrollerPaddingStart = 5;
    public static int VRecyclerView_vVFastScrollerPaddingTop = 6;

    private R$styleable() {
    }
}
