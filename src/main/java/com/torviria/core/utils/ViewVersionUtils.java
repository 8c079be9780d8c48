package com.torviria.core.utils;

import android.view.View;

/** Records the library version that drew a view. */
public final class ViewVersionUtils {

    private ViewVersionUtils() {
    }

    public static void setVersion(View view, boolean mark, String version) {
        // Same forwarding as ViewUtils.setAccessibilityClassName, with the same arguments.
        ThemeVersionUtils.setComponentVersion(view, mark, version);
    }
}
