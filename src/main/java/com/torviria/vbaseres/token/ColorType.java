package com.torviria.vbaseres.token;

import com.torviria.vbaseres.R;


/**
 * Enum class representing different color types.
 * Each color type has associated Android color resource IDs.
 */
public enum ColorType {
    ICON_G2(R.color.torviria_g2_color_rom16_0),
    ICON_G5(R.color.torviria_g5_color_rom16_0),
    ICON_G6(R.color.torviria_g6_color_rom16_0);

    /**
     * Fixed at construction; the enum never changes it afterwards.
     */
    private final int colorRes;

    /**
     * Constructs a ColorType with the specified color resource.
     *
     * @param colorRes The resource ID for the color.
     */
    ColorType(int colorRes) {
        this.colorRes = colorRes;
    }

    /**
     * Returns the color resource ID associated with this color type.
     *
     * @return The color resource ID.
     */
    public final int getColorRes() {
        return colorRes;
    }
}
