package com.vivo.walkietalkie.biz_common.utils;

/**
 * Each constant pairs a CSS-style weight (100 to 800 in steps of 100) with a font family name;
 * only the weight is read through getWeight.
 */
public enum Rom13FontWeightManager$Rom14Type {
    SANS_SERIF_THIN(100, "sans-serif-thin"),
    SANS_SERIF_EXTRALLIGHT(200, "sans-serif-extrallight"),
    SANS_SERIF_LIGHT(300, "sans-serif-light"),
    SANS_SERIF(400, "sans-serif"),
    SANS_SERIF_MEDIUM(500, "sans-serif-medium"),
    SANS_SERIF_SEMIBOLD(600, "sans-serif-semibold"),
    SANS_SERIF_BOLD(700, "sans-serif-bold"),
    SANS_SERIF_EXTRABOLD(800, "sans-serif-extrabold");

    private final String mFontFamilyName;
    private final int mWeight;

    private Rom13FontWeightManager$Rom14Type(int weight, String fontFamilyName) {
        this.mWeight = weight;
        this.mFontFamilyName = fontFamilyName;
    }

    /**
     * Throws NullPointerException on a null type, so callers must always pass a constant.
     */
    public static int getWeight(Rom13FontWeightManager$Rom14Type type) {
        return type.mWeight;
    }
}
