/*
 * Index constants and the attribute array VDivider passes to obtainStyledAttributes to read its
 * layout attributes.
 */
package com.torviria.widget.dividerline;

public final class R$styleable {
    /**
     * Has no initializer, so this index is 0, the first slot of the array.
     */
    public static int VDivider_android_orientation;
    public static int VDivider_dividerColor = 1;
    public static int VDivider_dividerHeight = 2;
    /**
     * The last two entries equal R$attr.dividerColor and R$attr.dividerHeight, in the slots given
     * by the index constants 1 and 2.
     */
    public static int[] VDivider = {16842948, 2130969150, 2130969151};

    private R$styleable() {
    }
}
