/*
 * Responds to system color wheel changes by updating the shared color fields in ThemeColorUtils.
 */
package com.vivo.walkietalkie.biz_common;

import com.vivo.walkietalkie.biz_common.utils.ThemeColorUtils;

import vivo.app.themeicon.SystemColorWheelListener;

public final class ColorWheelChangeListener extends SystemColorWheelListener {
    @Override
    public final void onSystemColorWheelChanged(int i, int[] colors) {
        // A nonzero first argument passes its colors array on when it is non-null; zero reloads
        // the theme colors and then takes the primary color from index 2.
        if (i != 0) {
            if (colors != null) {
                ThemeColorUtils.setColors(colors);
            }
        } else {
            ThemeColorUtils.loadThemeColors();
            int[] themeColors = ThemeColorUtils.colors;
            if (themeColors != null) {
                ThemeColorUtils.primaryColor = themeColors[2];
            }
        }
    }
}
