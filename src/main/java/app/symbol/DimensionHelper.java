/*
 * Static shortcut that converts a value in the given dimension unit to pixels by delegating to
 * MenuTintUtils.
 */
package app.symbol;

import android.content.Context;

public interface DimensionHelper {
    static int dimensionToPixels(Context context, int dimensionUnit, float value) {
        return MenuTintUtils.dimensionToPixels(context, dimensionUnit, value);
    }
}
