/*
 * A Drawable front for one BaseEffectDrawable delegate, which the static create method picks from
 * an integer type. Drawing, opacity, bounds, alpha and color filter calls go straight to the
 * delegate. The apply methods forward their parameters to the delegate's factory methods and
 * ignore what they return. Instances must come from create, since drawable is otherwise null and
 * every method would throw.
 */
package ambient.effect;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.torviria.widget.tabs.internal.VTabLayoutInternal;

import java.lang.ref.WeakReference;

public final class EffectDrawable extends Drawable {
    public BaseEffectDrawable drawable;

    public static EffectDrawable create(VTabLayoutInternal tabLayout, int type) {
        EffectDrawable effectDrawable = new EffectDrawable();
        // Types 0 and 1 build an AmbientLightDrawable with that same number as its constructor
        // argument. Any other value gets a plain BaseEffectDrawable, whose factory methods do
        // nothing.
        BaseEffectDrawable ambientLightDrawable = type != 0 ? type != 1 ? new BaseEffectDrawable() : new AmbientLightDrawable(1) : new AmbientLightDrawable(0);
        // only the ambient light types keep a reference to the tab layout
        if (type == 0 || type == 1) {
            ambientLightDrawable.viewRef = new WeakReference<>(tabLayout);
        }
        effectDrawable.drawable = ambientLightDrawable;
        return effectDrawable;
    }

    public final void applyLinearGradient(int[] colors, float[] positions) {
        this.drawable.createLinearGradient(colors, positions);
    }

    public final void applyOffset(float x, float y) {
        this.drawable.createOffset(x, y);
    }

    public final void applyDash(int dashLength, int gapLength) {
        this.drawable.createDash(dashLength, gapLength);
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        this.drawable.draw(canvas);
    }

    public final void applyShadow(float iLeft, float iTop, float scaleFactor, float screenHeight, int statusBarHeight) {
        // The int statusBarHeight moves to the front to match createShadow's first parameter. The
        // four floats keep their relative order.
        this.drawable.createShadow(statusBarHeight, iLeft, iTop, scaleFactor, screenHeight);
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        return this.drawable.getOpacity();
    }

    @Override // android.graphics.drawable.Drawable
    public final void onBoundsChange(Rect realDisplaySize) {
        // super stores the rect on this drawable before the delegate stores it and passes it on to
        // its own wrapped effect.
        super.onBoundsChange(realDisplaySize);
        this.drawable.onBoundsChange(realDisplaySize);
    }

    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int approximateBarHeight) {
        // The delegate's setAlpha is final and empty, so the value is dropped. The same holds for
        // setColorFilter below.
        this.drawable.setAlpha(approximateBarHeight);
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
        this.drawable.setColorFilter(colorFilter);
    }
}
