/*
 * Holds the shared state for a shape drawable: paint style, fill and stroke tints, tint mode,
 * elevation, bounds, stroke width, shape appearance and alpha. newDrawable builds a MaterialShape
 * from this state and sets its e flag.
 */
package shape.core;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class ShapeDrawableState extends Drawable.ConstantState {
    public Paint.Style paintStyle;
    public ColorStateList fillTint;
    public ColorStateList strokeTint;
    public PorterDuff.Mode tintMode;
    public float elevation;
    public Rect bounds;
    public float strokeWidth;
    public ShapeAppearanceModel shapeAppearance;
    public int alpha;

    @Override
    public final int getChangingConfigurations() {
        // A 0 mask declares no configuration change as affecting this state.
        return 0;
    }

    @Override
    public final Drawable newDrawable() {
        MaterialShape materialShape = new MaterialShape(this);
        materialShape.e = true;
        return materialShape;
    }
}
