/*
 * Holds three static int style values, for domestic, domestic Rom15_0 and overseas, numbered
 * consecutively.
 */
package com.torviria.widget.about;

public final class R$style {
    public static int VAboutViewDomestic = 2132018034;
    public static int VAboutViewDomestic_Rom15_0 = 2132018035;
    public static int VAboutViewOverseas = 2132018036;

    private R$style() {}
}
