/*
 * Reads the display density from the given context's resources when constructed; the class holds
 * no fields.
 */
package com.torviria.widget.vcoordinatorlayout.resources;

import android.content.Context;

public final class DisplayDensityHelper {

    static {
        Math.round(5.1000000000000005);
    }

    public DisplayDensityHelper(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
    }
}
