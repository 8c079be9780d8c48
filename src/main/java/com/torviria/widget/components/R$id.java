/*
 * Names thirteen int values, listed in rising value order, which here does not follow alphabetical
 * order, since the torviria entries sit between none and outward.
 */
package com.torviria.widget.components;

public final class R$id {
    public static int circular = 2131296481;
    public static int clockwise = 2131296488;
    public static int counterclockwise = 2131296525;
    public static int endToStart = 2131296617;
    public static int inward = 2131296771;
    public static int leftToRight = 2131296798;
    public static int linear = 2131296814;
    public static int none = 2131296990;
    /**
     * These two are the only consecutive values here, 2131297103 and 2131297104; the others are
     * spread apart.
     */
    public static int torviria_vmoveboolbutton_rotateloading_loadingColor_rom15_0 = 2131297103;
    public static int torviria_vmoveboolbutton_rotateloading_ringEndColor_rom15_0 = 2131297104;
    public static int outward = 2131297128;
    public static int rightToLeft = 2131297201;
    public static int startToEnd = 2131297349;

    private R$id() {
    }
}
