/*
 * A Drawable that forwards drawing and bounds changes to an optional wrapped LightEffectDrawable
 * and also implements EffectFactory. Each factory method here returns null and does nothing. Alpha
 * and color filter calls are accepted and dropped. ifViewNotNUll gives callers a way to act on the
 * host view: the view is held only weakly, and the callback runs only while system effects are
 * enabled. While no effect is attached, draw paints nothing and getOpacity reports 0.
 */
package ambient.effect;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.device.DeviceUtils;
import app.device.SystemUtils;
import worker.LightEffectDrawable;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

public class BaseEffectDrawable extends Drawable implements EffectFactory {
    /**
     * The wrapped effect that draw and onBoundsChange forward to. While it is null, those calls do
     * nothing beyond the superclass bounds update.
     */
    public LightEffectDrawable effect;
    /**
     * Held weakly so that this drawable does not keep the host view alive. It may be null, for
     * example when EffectDrawable.create builds a type other than 0 or 1.
     */
    public WeakReference<View> viewRef;

    /**
     * Every factory method in this class returns null without side effects. EffectDrawable
     * discards the return value of the ones it calls, so a null here causes no failure there.
     */
    @Override // ambient.effect.EffectFactory
    public AmbientLightDrawable createBloom() {
        return null;
    }

    @Override // ambient.effect.EffectFactory
    public AmbientLightDrawable createBlur(float radius) {
        return null;
    }

    @Override // ambient.effect.EffectFactory
    public AmbientLightDrawable createDash(int dashLength, int gapLength) {
        return null;
    }

    @Override // ambient.effect.EffectFactory
    public AmbientLightDrawable createFade() {
        return null;
    }

    @Override // ambient.effect.EffectFactory
    public AmbientLightDrawable createFlow() {
        return null;
    }

    @Override // ambient.effect.EffectFactory
    public AmbientLightDrawable createGlow() {
        return null;
    }

    @Override // ambient.effect.EffectFactory
    public AmbientLightDrawable createLinearGradient(int[] colors, float[] positions) {
        return null;
    }

    @Override // ambient.effect.EffectFactory
    public AmbientLightDrawable createNoise() {
        return null;
    }

    @Override // ambient.effect.EffectFactory
    public AmbientLightDrawable createOffset(float x, float y) {
        return null;
    }

    @Override // ambient.effect.EffectFactory
    public AmbientLightDrawable createPolygon(int sides, float width, float height, float yScale, float direction, float scale, float currentRound, float nextRound, float rangeWidth) {
        return null;
    }

    @Override // ambient.effect.EffectFactory
    public AmbientLightDrawable createPulse(int size) {
        return null;
    }

    @Override // ambient.effect.EffectFactory
    public AmbientLightDrawable createRadialGradient(int mode, int[] colors, float[] positions, float[] radii) {
        return null;
    }

    @Override // ambient.effect.EffectFactory
    public AmbientLightDrawable createRing(int width) {
        return null;
    }

    /**
     * EffectDrawable.applyShadow passes its int statusBarHeight first, followed by iLeft, iTop,
     * scaleFactor and screenHeight, in the order these five parameters are declared.
     */
    @Override // ambient.effect.EffectFactory
    public AmbientLightDrawable createShadow(int iLeft, float iTop, float context, float color, float path) {
        return null;
    }

    @Override // ambient.effect.EffectFactory
    public AmbientLightDrawable createStroke(int width) {
        return null;
    }

    @Override // ambient.effect.EffectFactory
    public AmbientLightDrawable createSweep() {
        return null;
    }

    @Override // ambient.effect.EffectFactory
    public AmbientLightDrawable createTrail() {
        return null;
    }

    @Override // ambient.effect.EffectFactory
    public AmbientLightDrawable createWave(int length, float radius) {
        return null;
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        // The field is read once into a local so the null check and the draw call see the same
        // instance even if the field is reassigned between them.
        LightEffectDrawable effectDrawable = this.effect;
        if (effectDrawable != null) {
            effectDrawable.draw(canvas);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        LightEffectDrawable effectDrawable = this.effect;
        if (effectDrawable != null) {
            // -1 and 0 are the values of android.graphics.PixelFormat.OPAQUE and
            // PixelFormat.UNKNOWN, so an attached effect is reported as opaque.
            return -1;
        }
        return 0;
    }

    /**
     * Calls the consumer with the host view only when viewRef is set, DeviceUtils reports system
     * effects enabled, and the view has not been collected. A collected view returns silently,
     * without the log line.
     */
    public final void ifViewNotNUll(Consumer<View> consumer) {
        if (this.viewRef != null) {
            DeviceUtils.getInstance();
            if (DeviceUtils.isSystemEffectEnabled()) {
                View view = this.viewRef.get();
                if (view != null) {
                    consumer.accept(view);
                }
                return;
            }
        }
        // Reached both when viewRef is null and when system effects are disabled.
        SystemUtils.logInfo("BaseEffectDrawable", "ifViewNotNUll: mViewRef is null");
    }

    @Override // android.graphics.drawable.Drawable
    public final void onBoundsChange(Rect effectDrawable) {
        // super runs first so that getBounds() on this drawable already holds the new rect when
        // the wrapped effect receives the same rect.
        super.onBoundsChange(effectDrawable);
        LightEffectDrawable effectDrawable2 = this.effect;
        if (effectDrawable2 != null) {
            effectDrawable2.setBounds(effectDrawable);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int i) {
        // alpha is not applied to the wrapped effect
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
        // color filters are not applied to the wrapped effect
    }
}
