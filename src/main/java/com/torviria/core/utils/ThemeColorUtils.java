package com.torviria.core.utils;

import android.content.Context;

/** Hands the colour in force to a patch callback (patch id, its colour id, the colour). */
public final class ThemeColorUtils {

    /** Receives a colour patch. */
    public interface PatchColorCallback {
        void onPatchColor(int patchId, int patchIdColor, int patchColor);
    }

    private ThemeColorUtils() {
    }

    public static void applySystemColor(Context context, boolean follow, PatchColorCallback callback, int uiMode) {
        // Without a callback no colour is looked up at all.
        if (callback != null) {
            // follow picks the dynamic colour, otherwise the theme's primary. The patch id and
            // colour id passed on are always 0.
            int color = follow ? DynamicColorUtils.getMyDynamicColor(context) : SystemColors.themePrimary(context);
            callback.onPatchColor(0, 0, color);
        }
    }
}
