/*
 * Wraps a drawable so that edges marked hidden in strokeRect lose their stroke. updateBounds sizes
 * the drawable from its host view minus insets, then grows it outward by the stroke width on each
 * hidden edge. draw() shrinks the area back by the same amount, places it with gravity against the
 * visible edges and clips the child to that rounded rect, so the child's stroke along a hidden
 * edge falls outside the clip. onBoundsChange re-runs updateBounds, so while a View is the
 * callback the bounds follow the view's size.
 */
package ui.edittext.stroke;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import java.util.Locale;

public final class StrokeInsetDrawable extends InsetDrawable {
    /**
     * Bit 1 lets draw() trim hidden-edge overhang from the width, bit 2 from the height.
     */
    public int flags;
    /**
     * Subtracted from the host view's size in updateBounds, separately from InsetDrawable's own
     * insets.
     */
    public Rect insets;
    public float[] cornerRadii;
    /**
     * Reused on every draw and recreated there if null.
     */
    public Path clipPath;
    public StrokeRect strokeRect;

    public StrokeInsetDrawable(Drawable drawable, int insetLeft, int insetTop, int insetRight, int insetBottom) {
        super(drawable, insetLeft, insetTop, insetRight, insetBottom);
    }

    /**
     * Nothing happens unless the callback is a View, as it is when the drawable is a view
     * background. Example: a 100×40 view, zero insets, strokeWidth 2 and only hideBottom give
     * bounds (0, 0, 100, 42).
     */
    public final void updateBounds() {
        Drawable.Callback callback = getCallback();
        Rect bounds = null;
        if (callback instanceof View) {
            View view = (View) callback;
            bounds = new Rect(0, 0, view.getRight() - view.getLeft(), view.getBottom() - view.getTop());
        }
        Rect viewBounds = bounds;
        if (viewBounds == null) {
            return;
        }
        int left = viewBounds.left;
        Rect rect = this.insets;
        viewBounds.left = left + rect.left;
        viewBounds.top += rect.top;
        viewBounds.right -= rect.right;
        viewBounds.bottom -= rect.bottom;
        StrokeRect strokeRect = this.strokeRect;
        int insetLeft = viewBounds.left;
        // Offsets are negative for hidden edges; subtracting them on the right and bottom pushes
        // those edges outward as well.
        int leftOffset = strokeRect.hideLeft ? -strokeRect.strokeWidth : 0;
        viewBounds.left = insetLeft + leftOffset;
        int insetTop = viewBounds.top;
        int topOffset = strokeRect.hideTop ? -strokeRect.strokeWidth : 0;
        viewBounds.top = insetTop + topOffset;
        int insetRight = viewBounds.right;
        int rightOffset = strokeRect.hideRight ? -strokeRect.strokeWidth : 0;
        viewBounds.right = insetRight - rightOffset;
        int insetBottom = viewBounds.bottom;
        int bottomOffset = strokeRect.hideBottom ? -strokeRect.strokeWidth : 0;
        viewBounds.bottom = insetBottom - bottomOffset;
        setBounds(viewBounds);
        invalidateSelf();
    }

    /**
     * Sets the x and y radius of all four corners, the layout Path.addRoundRect expects.
     */
    public final void setCornerRadius(float radius) {
        float[] radii = this.cornerRadii;
        radii[0] = radius;
        radii[1] = radius;
        radii[2] = radius;
        radii[3] = radius;
        radii[4] = radius;
        radii[5] = radius;
        radii[6] = radius;
        radii[7] = radius;
        updateBounds();
        invalidateSelf();
    }

    @Override
    public final void draw(Canvas canvas) {
        if (this.clipPath == null) {
            this.clipPath = new Path();
        }
        Drawable drawable = getDrawable();
        Rect adjustBounds = new Rect();
        Rect drawBounds = getBounds();
        int width = drawBounds.width();
        int extendHorizontal = this.flags & 1;
        StrokeRect strokeRect = this.strokeRect;
        if (extendHorizontal != 0) {
            width += (strokeRect.hideLeft ? -strokeRect.strokeWidth : 0) + (strokeRect.hideRight ? -strokeRect.strokeWidth : 0);
        }
        int height = drawBounds.height();
        if ((this.flags & 2) != 0) {
            // Example continued: height 42 minus 2 is 40, placed with TOP gravity at (0, 0, 100,
            // 40), which clips away the child's bottom 2 pixels.
            height += (strokeRect.hideTop ? -strokeRect.strokeWidth : 0) + (strokeRect.hideBottom ? -strokeRect.strokeWidth : 0);
        }
        // A single hidden edge pushes the content toward the opposite side.
        boolean hideLeft = strokeRect.hideLeft;
        // 7 is FILL_HORIZONTAL, 1 CENTER_HORIZONTAL, 5 RIGHT and 3 LEFT.
        int horizontalGravity = 7;
        if (hideLeft || strokeRect.hideRight) {
            if (!hideLeft || !strokeRect.hideRight) {
                horizontalGravity = hideLeft ? 5 : 3;
            } else {
                horizontalGravity = 1;
            }
        }
        int gravity = horizontalGravity;
        // 112 is FILL_VERTICAL, 16 CENTER_VERTICAL, 80 BOTTOM and 48 TOP; fill uses the full
        // bounds when neither edge on that axis is hidden.
        int verticalGravity = 0;
        if (strokeRect.hideTop || strokeRect.hideBottom) {
            if (strokeRect.hideTop) {
                if (strokeRect.hideBottom) {
                    verticalGravity = 16;
                } else {
                    verticalGravity = 80;
                }
            } else if (strokeRect.hideBottom) {
                verticalGravity = 48;
            }
        } else {
            verticalGravity = 112;
        }
        Gravity.apply(gravity | verticalGravity, width, height, drawBounds, adjustBounds, getLayoutDirection());
        // If the placed rect is empty in either direction, nothing is drawn.
        if (adjustBounds.width() > 0) {
            if (adjustBounds.height() <= 0) {
                return;
            }
            canvas.save();
            RectF rect = new RectF(adjustBounds);
            this.clipPath.reset();
            this.clipPath.addRoundRect(rect, this.cornerRadii, Path.Direction.CW);
            canvas.clipPath(this.clipPath);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public final int getIntrinsicHeight() {
        return getDrawable().getIntrinsicHeight();
    }

    @Override
    public final int getIntrinsicWidth() {
        return getDrawable().getIntrinsicWidth();
    }

    @Override
    public final int getLayoutDirection() {
        // Follows the default locale's direction, not the host view's.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
    }

    @Override
    public final int getOpacity() {
        Drawable drawable = getDrawable();
        // -2 is PixelFormat.TRANSPARENT and -3 is TRANSLUCENT.
        if (drawable.getOpacity() == -2) {
            return -2;
        }
        return !this.strokeRect.equals(new Rect(0, 0, 0, 0)) ? -3 : drawable.getOpacity();
    }

    @Override
    public final void onBoundsChange(Rect bounds) {
        // updateBounds may call setBounds again, but Drawable.setBounds calls back here only when
        // the bounds change, and a repeat computes the same rect, so this stops after one nested
        // pass.
        updateBounds();
        if (getDrawable() != null) {
            getDrawable().setBounds(bounds);
        }
    }
}
