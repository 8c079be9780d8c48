package com.torviria.core.utils;

import android.view.View;

/** Records the library version that drew a view. */
public final class VersionUtils {

    private VersionUtils() {
    }

    public static void setVersion(View view, String version) {
        // The flag is always true here; callers only choose the version.
        ThemeVersionUtils.setComponentVersion(view, true, version);
    }
}
