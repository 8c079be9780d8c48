/*
 * Holds weak references to a view and to the light effects attached to it, and routes operations
 * through helpers that run a Consumer only when the reference is set, the device reports the
 * system effect enabled, and the referenced object is still alive. create builds an instance with
 * a unique id and a 60 fps setting. The show, hide, shape, clip and vibrancy methods forward coded
 * consumers to the border and trail effects. Effect objects are built by EffectCreator and
 * EffectActionConsumer, which write them into the public reference fields.
 */
package vieweffect;

import android.view.View;

import ambient.effect.BorderEffectToggle;
import ambient.effect.TrailStrokeConsumer;
import app.device.DeviceUtils;
import app.device.SystemUtils;
import app.lighteffect.AnimationDispatcher;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;
import com.vivo.systemlighteffect.meshgradient.v2.TrailInnerStrokeEffect;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.function.Consumer;

public final class ViewLightEffect {
    /**
     * Static counter shared by all instances and post-incremented in create, so the first id ends
     * in 0, the next in 1.
     */
    public static int idCounter;
    /**
     * Every reference here is weak, so this object does not keep the view or its effects alive; a
     * cleared reference turns the matching helper into a no-op.
     */
    public WeakReference viewRef;
    public WeakReference borderEffectRef;
    public WeakReference trailEffectRef;
    public WeakReference ambientEffectRef;
    public WeakReference fpsControllerRef;
    public int fps;
    /**
     * Passed when border and trail effects are attached to the view; 2 by default.
     */
    public int blendMode;
    /**
     * Defaults to 1; passed when the ambient effect is attached and mapped to a blend mode by
     * EffectActionConsumer action 1.
     */
    public int vibrancyType;
    public String effectId;
    /**
     * Border effect version, 1 by default; overwritten from SystemEffectProperties before
     * EffectActionConsumer picks which border effect to build.
     */
    public int version;

    public ViewLightEffect() {
        this.fpsControllerRef = null;
        this.fps = 0;
        this.blendMode = 2;
        this.vibrancyType = 1;
        this.effectId = null;
        this.version = 1;
    }

    /**
     * A FrameLayout created while idCounter is 3 gets the id "[LightEffect]FrameLayout3" and
     * leaves the counter at 4.
     */
    public static ViewLightEffect create(View view) {
        SystemUtils.checkHdrSupport(view.getContext());
        ViewLightEffect effect = new ViewLightEffect();
        effect.viewRef = new WeakReference(view);
        effect.effectId = "[LightEffect]" + view.getClass().getSimpleName() + idCounter++;
        SystemUtils.logDebug("ViewEffect", "builder id:" + effect.effectId);
        SystemUtils.logDebug("ViewEffect", "setFPS fps:60 id:" + effect.effectId);
        Reference fpsRef = effect.fpsControllerRef;
        if (fpsRef != null) {
            AnimationDispatcher dispatcher = (AnimationDispatcher) fpsRef.get();
            if (dispatcher != null) {
                dispatcher.setFps(60);
            }
        }
        // fps is recorded as 60 whether or not a dispatcher was reached above.
        effect.fps = 60;
        effect.withBorderEffect(new BorderEffectToggle(11));
        return effect;
    }

    public final void enableBorderLightVibrancy(boolean enabled) {
        SystemUtils.logDebug("ViewEffect", "enableBorderLightVibrancy supportVibrancy:" + enabled + " id:" + this.effectId);
        SystemUtils.logDebug("ViewEffect", "enableBorderLightVibrancy2 supportVibrancy:" + enabled + " id:" + this.effectId);
        // When spaceLevel is 0 only an error is logged and neither effect is changed.
        if (DeviceUtils.getInstance().spaceLevel == 0) {
            SystemUtils.logError("ViewEffect", "enableBorderLightVibrancy: 当前设备不支持透彩色");
        } else {
            // Two passes over the view: type 0 updates the border effect and type 1 the trail
            // effect, each skipped if that effect is absent.
            this.withView(new VibrancyConsumer(this, enabled, 0));
            this.withView(new VibrancyConsumer(this, enabled, 1));
        }
    }

    public final void hideBorderHL() {
        SystemUtils.logDebug("ViewEffect", "hideBorderHL id:" + this.effectId);
        // Hide, show, clip and mesh-node requests differ only in the BorderEffectToggle code
        // passed; hide and show each send one code to the border effect and another to the trail
        // effect.
        this.withBorderEffect(new BorderEffectToggle(8));
        this.withTrailEffect(new BorderEffectToggle(9));
    }

    public final void withAmbientLightEffect(Consumer action) {
        // Unlike the other helpers this one logs its skips: a debug line when the reference is
        // unset or the system effect is off, an error when the effect has been collected.
        if (this.ambientEffectRef != null && DeviceUtils.getInstance().isSystemEffectEnabled()) {
            AmbientLightEffect ambientEffect = (AmbientLightEffect) this.ambientEffectRef.get();
            if (ambientEffect != null) {
                action.accept(ambientEffect);
            } else {
                SystemUtils.logError("ViewEffect", "ifAmbientLightEffectNotNUll: ambient light effect is null");
            }
        } else {
            SystemUtils.logDebug("ViewEffect", "ifAmbientLightEffectNotNUll: is not support system effect");
        }
    }

    public final void withBorderEffect(Consumer consumer) {
        // Silent guard: an unset reference, a disabled system effect or a collected effect all
        // skip the consumer with no log.
        if (this.borderEffectRef != null) {
            if (DeviceUtils.getInstance().isSystemEffectEnabled()) {
                BorderHighLightEffect borderHighLightEffect = (BorderHighLightEffect) this.borderEffectRef.get();
                if (borderHighLightEffect != null) {
                    consumer.accept(borderHighLightEffect);
                }

            }
        }
    }

    public final void withTrailEffect(Consumer consumer) {
        // Same silent guard as withBorderEffect, applied to the trail inner stroke effect.
        if (this.trailEffectRef != null) {
            if (DeviceUtils.getInstance().isSystemEffectEnabled()) {
                TrailInnerStrokeEffect effect = (TrailInnerStrokeEffect) this.trailEffectRef.get();
                if (effect != null) {
                    consumer.accept(effect);
                }

            }
        }
    }

    public final void withView(Consumer consumer) {
        // VibrancyConsumer, EffectCreator and the EffectActionConsumer from the animation listener
        // reach their View only through here, so a cleared view reference or disabled system
        // effect stops them.
        if (this.viewRef != null) {
            if (DeviceUtils.getInstance().isSystemEffectEnabled()) {
                View view = (View) this.viewRef.get();
                if (view != null) {
                    consumer.accept(view);
                }

            }
        }
    }

    public final void setBorderHLOpenClipPath() {
        SystemUtils.logDebug("ViewEffect", "setBorderHLOpenClipPath id:" + this.effectId);
        this.withBorderEffect(new BorderEffectToggle(14));
    }

    public final void setBorderHLShapeType(int edgeConfig, int innerConfig) {
        SystemUtils.logDebug("ViewEffect", "setBorderHLShapeType id:" + this.effectId + " shapeType: 1 edgeConfig:" + edgeConfig + " innerConfig:" + innerConfig + " gradientConfig:0");
        // The log fixes shapeType at 1 and gradientConfig at 0; both configs go to the border
        // consumer (kind 1) and the trail consumer (kind 2).
        this.withBorderEffect(new TrailStrokeConsumer(edgeConfig, innerConfig, 1));
        this.withTrailEffect(new TrailStrokeConsumer(edgeConfig, innerConfig, 2));
    }

    public final void showBorderHL() {
        SystemUtils.logDebug("ViewEffect", "showBorderHL id:" + this.effectId);
        this.withBorderEffect(new BorderEffectToggle(12));
        this.withTrailEffect(new BorderEffectToggle(13));
    }

    public final void useBorderHLMeshNode() {
        SystemUtils.logDebug("ViewEffect", "useBorderHLMeshNode id:" + this.effectId);
        // Only the border effect receives this toggle; the trail effect is not touched.
        this.withBorderEffect(new BorderEffectToggle(10));
    }
}
