/*
 * Integer identifiers of the tips card's custom XML attributes, so code can refer to them by name.
 */
package com.torviria.widget.tipscard;

public final class R$attr {
    public static int buttonOrientation = 0x7f0400bd;
    public static int cardBackgroundRes = 0x7f0400c5;
    public static int closeButton = 0x7f040118;
    public static int contentText = 0x7f040187;
    public static int contentTextColor = 0x7f040188;
    public static int contentTextSize = 0x7f040189;
    public static int isUseGrid = 0x7f040341;
    public static int learnMoreText = 0x7f0403c6;
    public static int titleText = 0x7f04066f;
    public static int titleTextColor = 0x7f040671;
    public static int titleTextSize = 0x7f040673;

    /**
     * The class only holds static fields, and the private constructor keeps it from being
     * instantiated.
     */
    private R$attr() {
    }
}
