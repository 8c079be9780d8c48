package com.torviria.core.utils;

import android.view.View;

/** Records the library version that drew a view. */
public final class ComponentReporter {

    private ComponentReporter() {
    }

    public static void report(View view, boolean mark, String version) {
        ThemeVersionUtils.setComponentVersion(view, mark, version);
    }
}
