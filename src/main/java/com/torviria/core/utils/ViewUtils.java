package com.torviria.core.utils;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

/** Small view helpers of popups, toasts and titles. */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Weight 400, lighter than the title default of 500.
     */
    public static void applyTextStyle(TextView view) {
        FontWeights.setWeight(view, 400);
    }

    /** Redraws the view (nothing for null). */
    public static void refreshView(View view) {
        if (view != null) {
            view.invalidate();
        }
    }

    /** Marks the view with the library version (the class name is for the maker's tools). */
    public static void setAccessibilityClassName(View view, boolean mark, String name) {
        ThemeVersionUtils.setComponentVersion(view, mark, name);
    }

    /**
     * A null view is skipped, as in refreshView.
     */
    public static void setBackgroundTint(View view, ColorStateList tint) {
        if (view != null) view.setBackgroundTintList(tint);
    }
}
