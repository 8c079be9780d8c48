package com.torviria.core.utils;

import android.content.res.ColorStateList;

/**
 * The round-rectangle background of menus ({@link StrokedRoundRectDrawable}) with separate fill and stroke alphas and
 * a mask of the stroke's hidden edges (0: none); {@link #refreshPaint()} applies the fields. This
 * drawable strokes its outline as one path, so any hidden edge hides the whole stroke.
 */
public class RoundCornerDrawable extends StrokedRoundRectDrawable {

    public ColorStateList solidColor;
    public ColorStateList strokeColor;
    public float solidAlpha = 1f;
    public float strokeAlpha = 1f;
    public int strokeHideFlag;
    /**
     * Shadows the base width m; refreshPaint copies it into m unless the stroke is hidden.
     */
    public int strokeWidth;

    /**
     * The base constructor also stores the stroke colour and width in g and m. Both alphas start
     * at 1.
     */
    public RoundCornerDrawable(int solidColor, float radius, int strokeColor, int strokeWidth) {
        super(solidColor, radius, strokeColor, strokeWidth);
        this.solidColor = ColorStateList.valueOf(solidColor);
        this.strokeColor = ColorStateList.valueOf(strokeColor);
        this.strokeWidth = strokeWidth;
    }

    public void setSolidColor(int color) {
        solidColor = ColorStateList.valueOf(color);
        refreshPaint();
    }

    public void refreshPaint() {
        // A null colour list counts as colour 0, which is transparent.
        int fill = solidColor == null ? 0 : solidColor.getDefaultColor();
        b(NullSafeViews.multiplyAlpha(solidAlpha, fill));
        int stroke = strokeColor == null ? 0 : strokeColor.getDefaultColor();
        // Any nonzero hide flag zeroes the stroke colour and width, so the base draw skips the
        // stroke.
        g = ColorStateList.valueOf(strokeHideFlag != 0 ? 0 : NullSafeViews.multiplyAlpha(strokeAlpha, stroke));
        m = strokeHideFlag != 0 ? 0 : strokeWidth;
        // a() must run after g and m change so the stroke paint picks them up.
        a();
        invalidateSelf();
    }
}
