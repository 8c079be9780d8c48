package com.torviria.core.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Background blur of the widget library. The platform draws no window blur here; the blurred
 * surfaces fall back to their plain backgrounds, faded by the blur alpha.
 */
public final class BlurSupport {

    /** The blur material level the system supports (0 none). */
    public static int materialLevel = 0;

    private BlurSupport() {
    }

    /** Whether the system supports blurring for this context. */
    public static boolean isSupported(Context context) {
        return false;
    }

    /** Sets the alpha of the view's blurred background. */
    public static void setBlurAlpha(View view, float alpha) {
        if (view == null) {
            return;
        }
        Drawable bg = view.getBackground();
        if (bg != null) {
            // mutate() keeps the alpha on this view's drawable rather than on state it may share
            // with other drawables. Alpha is clamped to 0..1 and then scaled, so 0.5 gives 128.
            bg.mutate().setAlpha(Math.round(255 * Math.max(0f, Math.min(1f, alpha))));
        }
    }

    /**
     * Turns the view's background blur on or off. Without blur support ({@link #isSupported}) the view
     * keeps its plain background, so there is nothing to switch.
     */
    public static void setBlurEnabled(View view, boolean enabled) {
        // Turning blur off restores full background alpha. Turning it on changes nothing, since no
        // blur is drawn.
        if (view != null && !enabled) {
            setBlurAlpha(view, 1f);
        }
    }
}
