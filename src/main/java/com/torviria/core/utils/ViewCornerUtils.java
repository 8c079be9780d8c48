/*
 * Static helpers for a view's corners: both radius setters pass their arguments unchanged to
 * BluetoothDataParser, while outline clipping is switched on the view itself.
 */
package com.torviria.core.utils;

import android.view.View;

/** Rounded corners of frames. */
public final class ViewCornerUtils {

    private ViewCornerUtils() {
    }

    public static void setCornerRadius(View view, float radius) {
        BluetoothDataParser.setCornerRadius(view, radius);
    }

    public static void setCornerRadii(View view, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        BluetoothDataParser.setCornerRadii(view, topLeft, topRight, bottomRight, bottomLeft);
    }

    public static void setRoundCornerEnabled(View view, boolean enabled) {
        // A null view is ignored rather than throwing.
        if (view != null) view.setClipToOutline(enabled);
    }
}
