/*
 * Wraps a context with the materialThemeOverlay set in a view's attributes or default style, then
 * layers the view's android:theme or app:theme on top. It returns the original context when no
 * overlay is set, or when the context is already wrapped with that same overlay.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.material.R;

import contextwrap.ThemeContextWrapper;

public abstract class ThemeOverlayUtils {

    public static final int[] THEME_OVERLAY_ATTRS = { R.attr.materialThemeOverlay };
    public static final int[] THEME_ATTRS = {
            android.R.attr.theme, R.attr.theme
    };

    public static Context createThemedContext(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        TypedArray themeOverlayAttrs =
                context.obtainStyledAttributes(attrs, THEME_OVERLAY_ATTRS, defStyleAttr, defStyleRes);

        // Zero means no overlay was found, so the context is returned unchanged.
        int themeOverlayResId = themeOverlayAttrs.getResourceId(0, 0);
        themeOverlayAttrs.recycle();

        boolean checkAlreadyWrapped = context instanceof ThemeContextWrapper;
        if (checkAlreadyWrapped) {
            ThemeContextWrapper contextThemeWrapper = (ThemeContextWrapper) context;
            if (contextThemeWrapper.themeResource != themeOverlayResId) {
                // Only skip wrapping if the themeOverlayResId is already applied to the ThemeWrapper.
                checkAlreadyWrapped = false;
            }
        }

        if (themeOverlayResId != 0 && !checkAlreadyWrapped) {
            ThemeContextWrapper contextThemeWrapper = new ThemeContextWrapper(context, themeOverlayResId);

            // This second read passes no defStyleAttr or defStyleRes, so default styles do not
            // supply these two theme attributes.
            TypedArray a = context.obtainStyledAttributes(attrs, THEME_ATTRS);
            int androidTheme = a.getResourceId(0, 0);
            int androidThemeMdc = a.getResourceId(1, 0);
            a.recycle();

            // android:theme should override app:theme
            if (androidTheme != 0) {
                androidThemeMdc = androidTheme;
            }
            // Apply the theme, if provided
            if (androidThemeMdc != 0) {
                // force = true lets the view's own theme replace values the overlay already set.
                contextThemeWrapper.getTheme().applyStyle(androidThemeMdc, true);
            }

            return contextThemeWrapper;
        } else {
            return context;
        }
    }

}
