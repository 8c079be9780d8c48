package com.torviria.core.utils;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A round-rectangle background: fill colour, corner radius, optional stroke whose colour follows
 * the state ({@link #j} while focused, {@link #g} otherwise), and a choice of which corners are
 * round. {@link #u} asks for smooth corners (drawn as ordinary round corners here).
 */
public class StrokedRoundRectDrawable extends Drawable {

    /** Stroke colours when not focused ({@code g}) and when focused ({@code j}). */
    public ColorStateList g;
    /**
     * When j is null, the focused state also uses g.
     */
    public ColorStateList j;
    /** Stroke width in pixels. */
    public int m;
    /** The viewport height and width the shape is drawn in, 0 for the bounds. */
    public int q;
    /**
     * Width of the viewport; q is its height.
     */
    public int r;
    public boolean u;

    /**
     * Both paints anti-alias, and setColorFilter sets the same filter on both.
     */
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float radius;
    private boolean topLeft = true;
    private boolean topRight = true;
    private boolean bottomLeft = true;
    private boolean bottomRight = true;
    /**
     * Drawable alpha, 0 to 255. draw uses it to scale only the fill's own alpha.
     */
    private int alpha = 255;
    private int fillColor;

    /**
     * All corners start round. a() runs so the stroke paint holds its width and colour before the
     * first draw.
     */
    public StrokedRoundRectDrawable(int fillColor, float radius, int strokeColor, int strokeWidth) {
        fillPaint.setStyle(Paint.Style.FILL);
        this.fillColor = fillColor;
        strokePaint.setStyle(Paint.Style.STROKE);
        this.radius = radius;
        this.m = strokeWidth;
        this.g = ColorStateList.valueOf(strokeColor);
        a();
    }

    /**
     * The radius comes first, then the fill colour. There is no stroke (colour 0, width 0).
     */
    public StrokedRoundRectDrawable(int radius, int fillColor) {
        this(fillColor, (float) radius, 0, 0);
    }

    /** Applies the stroke colours and width after they changed. */
    public void a() {
        strokePaint.setStrokeWidth(m);
        strokePaint.setColor(strokeColor(getState()));
    }

    /** Sets the fill colour. */
    public void b(int color) {
        fillColor = color;
        invalidateSelf();
    }

    /** Chooses which corners are round. */
    public void c(boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        // Parameter order is top-left, top-right, bottom-left, bottom-right, which differs from
        // the RoundRects order.
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
        invalidateSelf();
    }

    /** Applies the current settings and redraws. */
    public void d() {
        a();
        invalidateSelf();
    }

    /** Sets the corner radius. */
    public void e(float radius) {
        this.radius = radius;
        invalidateSelf();
    }

    private int strokeColor(int[] state) {
        boolean focused = false;
        for (int s : state) {
            if (s == android.R.attr.state_focused) {
                focused = true;
            }
        }
        // j is used only while focused and only when set; otherwise g serves every state.
        ColorStateList list = focused && j != null ? j : g;
        // Uses the colour for the state, else the list's default. A null list gives 0, so no
        // stroke is drawn.
        return list == null ? 0 : list.getColorForState(state, list.getDefaultColor());
    }

    @Override
    public boolean isStateful() {
        // A non-null j makes the drawable stateful even if j itself is not, because focus switches
        // lists.
        return (g != null && g.isStateful()) || j != null;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        int before = strokePaint.getColor();
        a();
        // Reports a change, and so a redraw, only when the resolved stroke colour differs.
        return before != strokePaint.getColor();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // Positive r and q replace the bounds' size. The rectangle stays anchored at the bounds'
        // top-left, so it can extend past the bounds or stop short of them.
        float w = r > 0 ? r : b.width();
        float h = q > 0 ? q : b.height();
        // Insets by half the stroke so the centred stroke stays inside: m = 4 gives 2 px on each
        // side.
        float inset = m / 2f;
        RectF rect = new RectF(b.left + inset, b.top + inset, b.left + w - inset, b.top + h - inset);
        // A radius of 40 in a 60 × 30 rectangle is clamped to 15.
        float rr = Math.min(radius, Math.min(rect.width(), rect.height()) / 2f);
        float[] radii = {
                topLeft ? rr : 0, topLeft ? rr : 0, topRight ? rr : 0, topRight ? rr : 0,
                bottomRight ? rr : 0, bottomRight ? rr : 0, bottomLeft ? rr : 0, bottomLeft ? rr : 0};
        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        fillPaint.setColor(fillColor);
        // setColor resets the alpha, so the alpha is set after it. Fill alpha 128 at drawable
        // alpha 128 gives round(128 × 128 / 255) = 64.
        fillPaint.setAlpha(Math.round((fillColor >>> 24) * alpha / 255f));
        canvas.drawPath(path, fillPaint);
        // The stroke is skipped when its width is 0 or its colour is fully transparent.
        if (m > 0 && Color_alpha(strokePaint.getColor()) != 0) {
            canvas.drawPath(path, strokePaint);
        }
    }

    private static int Color_alpha(int color) {
        // The unsigned shift gives the top ARGB byte as 0 to 255 without sign extension.
        return color >>> 24;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        strokePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Round corners leave transparent pixels, so the drawable always reports translucent.
        return PixelFormat.TRANSLUCENT;
    }
}
