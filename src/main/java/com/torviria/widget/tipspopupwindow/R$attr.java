/*
 * Holds integer resource identifiers for attributes that size the close image, icons, content text
 * and button. The fields are static but not final, so they are not constant expressions and each
 * read takes the current value at run time.
 */
package com.torviria.widget.tipspopupwindow;

public final class R$attr {
    public static int closeImgHeight = 2130968864;
    public static int closeImgMarginEnd = 2130968865;
    public static int closeImgWidth = 2130968866;
    public static int contentMarginStart = 2130968957;
    public static int contentPaddingTopBottom = 2130968965;
    public static int contentTextSize = 2130968969;
    public static int leftIconMarginStart = 2130969543;
    public static int leftIconWidthHeight = 2130969544;
    public static int longTextCloseImgWidth = 2130969578;
    public static int rightIconMarginStart = 2130969855;
    public static int rightIconWidthHeight = 2130969856;
    public static int tipButtonMarginStart = 2130970208;
    public static int tipsButtonTextSize = 2130970209;

    /**
     * Private constructor blocks instantiation.
     */
    private R$attr() {
    }
}
