/*
 * Shared static helpers for the collapse classes. They provide a debug flag read once from a
 * system property, guarded writers that push auto-size steps or a plain text size to an item's
 * TextView, and a float comparison with a 0.001 tolerance used for progress and size matching.
 */
package app.collapse;

import android.view.View;
import android.widget.TextView;

import com.torviria.core.utils.ViewColorUtils;

import app.ui.theme.CompatUtils;
import app.ui.text.SystemPropertyUtils;

public abstract class DebugConfig {
    public static final boolean DEBUG = SystemPropertyUtils.getInt(0, "com.torviria.debug.collapse") == 1;

    // Applies the sizes only when every entry is set.
    public static void setAutoSizeTextSizes(CollapsingItem collapsingItem, float[] sizes) {
        if (!(collapsingItem.view instanceof TextView)) {
            return;
        }
        // A null or empty array passes this loop and is applied.
        for (int index = 0; index < (sizes == null ? 0 : sizes.length); index++) {
            if (CompatUtils.getFloatOrDefault(-9999.0f, index, sizes) == -9999.0f) {
                return;
            }
        }
        ViewColorUtils.applyAutoSizeTextSizes(collapsingItem.view, sizes);
    }

    public static void setPlainTextSize(CollapsingItem collapsingItem, float textSize) {
        View view = collapsingItem.view;
        // The size is written only for a TextView item with both antiAliasEnabled and
        // autoScaleEnabled set, and never for the marker value.
        if (view instanceof TextView && collapsingItem.antiAliasEnabled && collapsingItem.autoScaleEnabled) {
            if (textSize == -9999.0f) {
                return;
            }
            ViewColorUtils.setTextSizeCompat((TextView) view, 0, textSize);
        }
    }

    /**
     * The comparison is strict: values 0.0005 apart are equal, values 0.001 apart are not.
     */
    public static boolean nearlyEqual(float first, float second) {
        return Math.abs(first - second) < 0.001f;
    }
}
