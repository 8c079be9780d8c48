/*
 * Performs view-side setup for ambient and border effects, where kind chooses both the action and
 * the type of target. Kind 0 attaches a view layer for a started AmbientLightEffect. Kinds 1 and 2
 * create an AmbientLightEffect or a BorderHighLightEffect for an AmbientLightDrawable the first
 * time, install it in an EffectDrawable, store a weak reference in effectRef, and route the
 * effect's invalidation to the drawable's view. Any other kind sets target, as a BlurMaskFilter,
 * on a border effect's inner paint.
 */
package ambient.effect;

import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.view.View;

import androidx.activity.i_2;

import app.worker.BaseCanvasEffect;
import app.worker.EffectDrawable;
import app.route.DensityUtils;
import app.effect.AmbientLightUtils;
import app.device.SystemUtils;
import app.lighteffect.AnimationDispatcher;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

public final class ViewEffectAttach implements Consumer {
    public final Object target;

    public final int kind;

    public ViewEffectAttach(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                View view = (View) obj;
                BaseCanvasEffect baseCanvasEffect = (AmbientLightEffect) this.target;
                if (baseCanvasEffect.started) {
                    // The group id comes from the effect's lastGroupId, which BorderEffectToggle
                    // kind 0 sets to 1.
                    DensityUtils.attachLayer(view, baseCanvasEffect.lastGroupId, 2, 1, -1);
                    break;
                }
                break;
            case 1:
                View ambientView = (View) obj;
                AmbientLightDrawable ambientLightDrawable = (AmbientLightDrawable) this.target;
                // A drawable that already has an effectRef is left unchanged, so repeated calls do
                // not replace its effect.
                if (ambientLightDrawable.effectRef == null) {
                    // If realtime blur is not enabled, effectRef stays null and runOnAmbient skips
                    // every later ambient operation.
                    if (AmbientLightUtils.isRealtimeBlurEnabled(ambientView.getContext())) {
                        AmbientLightEffect ambientLightEffect = new AmbientLightEffect(ambientView.getContext());
                        EffectDrawable effectDrawable = new EffectDrawable();
                        // The EffectDrawable holds the strong reference to the effect, and
                        // effectRef is only weak.
                        ambientLightDrawable.effect = effectDrawable;
                        effectDrawable.effect = ambientLightEffect;
                        ambientLightDrawable.effectRef = new WeakReference(ambientLightEffect);
                        ambientLightEffect.callback = new i_2(23, ambientLightDrawable);
                        ((AnimationDispatcher) ambientLightEffect.controller.dispatcher).invalidateTarget = () -> {
                            View target = (View) ambientLightDrawable.viewRef.get();
                            if (target != null) {
                                target.postInvalidate();
                            }
                        };
                        break;
                    } else {
                        SystemUtils.logDebug("AmbientLightDrawable", "addAmbientLight: \u5f53\u524d\u73af\u5883\u4e0d\u652f\u6301\u73af\u5883\u5149");
                        break;
                    }
                }
                break;
            case 2:
                View borderView = (View) obj;
                AmbientLightDrawable borderDrawable = (AmbientLightDrawable) this.target;
                if (borderDrawable.effectRef == null) {
                    // A border effect is created without the realtime blur check that the ambient
                    // case performs.
                    BorderHighLightEffect borderHighLightEffect = new BorderHighLightEffect(borderView.getContext());
                    EffectDrawable borderEffectDrawable = new EffectDrawable();
                    borderDrawable.effect = borderEffectDrawable;
                    borderEffectDrawable.effect = borderHighLightEffect;
                    borderDrawable.effectRef = new WeakReference(borderHighLightEffect);
                    borderHighLightEffect.callback = new i_2(24, borderDrawable);
                    ((AnimationDispatcher) borderHighLightEffect.controller.dispatcher).invalidateTarget = () -> {
                        View target = (View) borderDrawable.viewRef.get();
                        if (target != null) {
                            target.postInvalidate();
                        }
                    };
                    break;
                }
                break;
            default:
                // The default kind expects a BorderHighLightEffect as obj and a BlurMaskFilter as
                // target. A null inner paint leaves the filter unset.
                Paint paint = ((BorderHighLightEffect) obj).innerPaint;
                if (paint != null) {
                    paint.setMaskFilter((BlurMaskFilter) this.target);
                    return;
                }
                return;
        }
    }
}
