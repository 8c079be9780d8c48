/*
 * Routes ButtonOperate calls to a system light effect held through a weak reference, with kind
 * choosing which family of effects is driven. With kind 0, ambient operations wrap their arguments
 * in a Consumer and run it through runOnAmbient against an AmbientLightEffect. With kind 1, border
 * operations go through runOnBorder against a BorderHighLightEffect. Any call the current kind
 * does not handle falls through to the ButtonOperate version. effectRef is filled by the
 * ViewEffectAttach that addAmbientLight or addBorderLight hands to withView. Until then,
 * runOnAmbient only logs and runOnBorder does nothing. Each branch that a kind handles returns
 * this.
 */
package ambient.effect;

import app.device.DeviceUtils;
import app.device.SystemUtils;
import app.effect.AmbientLightUtils;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

public final class AmbientLightDrawable extends ButtonOperate {
    /**
     * Holds an AmbientLightEffect for kind 0 or a BorderHighLightEffect for kind 1. Because the
     * reference is weak, once get returns null, dispatch skips the consumer without any log.
     */
    public WeakReference effectRef;

    /**
     * 0 selects ambient handling and 1 selects border handling. Any other value sends every
     * override to ButtonOperate.
     */
    public final int kind;

    public AmbientLightDrawable(int kind) {
        this.kind = kind;
    }

    @Override // ambient.ButtonOperate
    public AmbientLightDrawable pause() {
        switch (this.kind) {
            case 1:
                // BorderEffectToggle kind 5 sets paused on the border effect.
                runOnBorder(new BorderEffectToggle(5));
                return this;
            default:
                return super.pause();
        }
    }

    @Override // ambient.ButtonOperate
    public AmbientLightDrawable resetState() {
        switch (this.kind) {
            case 0:
                if (AmbientLightUtils.isVibrancySupported()) {
                    // BorderEffectToggle kind 0 clears started and sets lastGroupId to 1 on the
                    // ambient effect. It runs only when vibrancy is supported.
                    runOnAmbient(new BorderEffectToggle(0));
                }
                return this;
            default:
                return super.resetState();
        }
    }

    /**
     * The consumer runs only when effectRef is set, system effects are enabled and the referent is
     * still alive. The info log fires when effectRef is null or system effects are disabled, but
     * not when the referent has been collected.
     */
    public void runOnAmbient(Consumer consumer) {
        if (this.effectRef != null) {
            // getClass throws if getInstance returns null. The enabled check itself is a static
            // call.
            DeviceUtils.getInstance().getClass();
            if (DeviceUtils.isSystemEffectEnabled()) {
                // The cast requires effectRef to hold an AmbientLightEffect. A
                // BorderHighLightEffect stored there by kind 1 setup would throw
                // ClassCastException.
                AmbientLightEffect ambientLightEffect = (AmbientLightEffect) this.effectRef.get();
                if (ambientLightEffect != null) {
                    consumer.accept(ambientLightEffect);
                    return;
                }
                return;
            }
        }
        SystemUtils.logInfo("AmbientLightDrawable", "ifAmbientLightEffectNotNUll: mMultipleAmbientEffectRef is null");
    }

    @Override // ambient.ButtonOperate
    public AmbientLightDrawable setStrokeWidth(float width) {
        switch (this.kind) {
            case 1:
                runOnBorder(new StrokeWidthConsumer(width));
                return this;
            default:
                return super.setStrokeWidth(width);
        }
    }

    /**
     * Uses the same three guards as runOnAmbient, but on the border effect, and logs nothing on
     * any path where it skips.
     */
    public void runOnBorder(Consumer consumer) {
        if (this.effectRef != null) {
            DeviceUtils.getInstance().getClass();
            if (DeviceUtils.isSystemEffectEnabled()) {
                BorderHighLightEffect borderHighLightEffect = (BorderHighLightEffect) this.effectRef.get();
                if (borderHighLightEffect != null) {
                    consumer.accept(borderHighLightEffect);
                    return;
                }
                return;
            }
        }
    }

    @Override // ambient.ButtonOperate
    public AmbientLightDrawable showEffect(int layerId) {
        switch (this.kind) {
            case 0:
                // AmbientLayerAttach kind 0 runs the view attach step through withView and then
                // shows layerId.
                runOnAmbient(new AmbientLayerAttach(this, layerId, 0));
                return this;
            default:
                return super.showEffect(layerId);
        }
    }

    @Override // ambient.ButtonOperate
    public AmbientLightDrawable setOffset(float x, float y) {
        switch (this.kind) {
            case 1:
                runOnBorder(new OffsetConsumer(x, y));
                return this;
            default:
                return super.setOffset(x, y);
        }
    }

    @Override // ambient.ButtonOperate
    public AmbientLightDrawable addBorderLight() {
        switch (this.kind) {
            case 1:
                // ViewEffectAttach kind 2 creates the border effect and sets effectRef only if
                // effectRef is still null.
                withView(new ViewEffectAttach(2, this));
                return this;
            default:
                return super.addBorderLight();
        }
    }

    @Override // ambient.ButtonOperate
    public AmbientLightDrawable addAmbientLight() {
        switch (this.kind) {
            case 0:
                // ViewEffectAttach kind 1 creates the ambient effect only when effectRef is null
                // and realtime blur is enabled for the view's context.
                withView(new ViewEffectAttach(1, this));
                return this;
            default:
                return super.addAmbientLight();
        }
    }

    @Override // ambient.ButtonOperate
    public AmbientLightDrawable addRoundRectEffect(int effectId, float effectWidth, float effectHeight, float centerX, float centerY, float posX, float posY, float roundX, float roundY) {
        switch (this.kind) {
            case 0:
                // All nine values are passed unchanged. AmbientRoundRectEffectAdd creates a type 2
                // node the first time it sees effectId.
                runOnAmbient(new AmbientRoundRectEffectAdd(effectId, effectWidth, effectHeight, centerX, centerY, posX, posY, roundX, roundY));
                return this;
            default:
                return super.addRoundRectEffect(effectId, effectWidth, effectHeight, centerX, centerY, posX, posY, roundX, roundY);
        }
    }

    @Override // ambient.ButtonOperate
    public AmbientLightDrawable deactivate() {
        switch (this.kind) {
            case 1:
                // Kind 4 calls setActive(false) on the border effect.
                runOnBorder(new BorderEffectToggle(4));
                return this;
            default:
                return super.deactivate();
        }
    }

    @Override // ambient.ButtonOperate
    public AmbientLightDrawable setGradient(int[] colors, float[] positions) {
        switch (this.kind) {
            case 1:
                runOnBorder(new EffectConsumer(0, colors, positions));
                return this;
            default:
                return super.setGradient(colors, positions);
        }
    }

    @Override // ambient.ButtonOperate
    public AmbientLightDrawable setColorsAndAlphas(int effectId, int[] colors, float[] positions, float[] offsets) {
        switch (this.kind) {
            case 0:
                // Kind 0 of AmbientColorsUpdate forwards the same four arguments to the effect.
                runOnAmbient(new AmbientColorsUpdate(effectId, colors, positions, offsets, 0));
                return this;
            default:
                return super.setColorsAndAlphas(effectId, colors, positions, offsets);
        }
    }

    @Override // ambient.ButtonOperate
    public AmbientLightDrawable updateSizeAndPosition(int effectId, float effectWidth, float effectHeight, float centerX, float centerY) {
        switch (this.kind) {
            case 0:
                // The argument order changes here: AmbientSizePositionUpdate takes width, height
                // and centre first, and effectId last.
                runOnAmbient(new AmbientSizePositionUpdate(effectWidth, effectHeight, centerX, centerY, effectId));
                return this;
            default:
                return super.updateSizeAndPosition(effectId, effectWidth, effectHeight, centerX, centerY);
        }
    }

    @Override // ambient.ButtonOperate
    public AmbientLightDrawable setBlurRadius(int effectId, float radius) {
        switch (this.kind) {
            case 0:
                // Kind 1 of AmbientAlphaUpdate sends the radius to setBlurRadius. Kind 0 would
                // write it into the node's inset instead.
                runOnAmbient(new AmbientAlphaUpdate(radius, effectId, 1));
                return this;
            default:
                return super.setBlurRadius(effectId, radius);
        }
    }

    @Override // ambient.ButtonOperate
    public AmbientLightDrawable configureShape() {
        switch (this.kind) {
            case 1:
                // Kind 3 calls configureShape(2, 1, 0) on the border effect.
                runOnBorder(new BorderEffectToggle(3));
                return this;
            default:
                return super.configureShape();
        }
    }

    @Override // ambient.ButtonOperate
    public AmbientLightDrawable activate() {
        switch (this.kind) {
            case 1:
                // Kind 2 calls setActive(true) on the border effect.
                runOnBorder(new BorderEffectToggle(2));
                return this;
            default:
                return super.activate();
        }
    }

    @Override // ambient.ButtonOperate
    public AmbientLightDrawable setStroke(int first, int second) {
        switch (this.kind) {
            case 1:
                runOnBorder(new TrailStrokeConsumer(first, second, 0));
                return this;
            default:
                return super.setStroke(first, second);
        }
    }

    @Override // ambient.ButtonOperate
    public AmbientLightDrawable setColor(int color) {
        switch (this.kind) {
            case 0:
                // AmbientColorSetter kind 0 passes this int to setAnimationDuration on the ambient
                // effect.
                runOnAmbient(new AmbientColorSetter(color, 0));
                return this;
            default:
                return super.setColor(color);
        }
    }

    @Override // ambient.ButtonOperate
    public AmbientLightDrawable hideEffect(int layerId) {
        switch (this.kind) {
            case 0:
                // AmbientLayerAttach kind 1 hides layerId and passes a callback built from this
                // drawable.
                runOnAmbient(new AmbientLayerAttach(this, layerId, 1));
                return this;
            default:
                return super.hideEffect(layerId);
        }
    }
}
