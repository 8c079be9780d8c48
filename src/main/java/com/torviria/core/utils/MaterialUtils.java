package com.torviria.core.utils;

import android.view.View;

/** Removes a view's blur material. */
public final class MaterialUtils {

    private MaterialUtils() {
    }

    /**
     * Delegates only; what clearing removes is up to BlurUtils.clearBlur.
     */
    public static void clearMaterial(View view) {
        BlurUtils.clearBlur(view);
    }
}
