/*
 * A Consumer whose behavior is fixed at construction by mode, with arg0 and arg1 carrying the
 * inputs for that mode. Mode 0 installs a custom gradient on a BorderHighLightEffect. Mode 1
 * applies vibrancy to a View using the group of a started AmbientLightEffect. Any other mode
 * reuses or creates a weakly held frame-rate dispatcher for a ViewLightEffect and then starts a
 * BaseCanvasEffect group. accept casts its argument and both args to the types the chosen mode
 * expects.
 */
package ambient.effect;

import android.view.View;

import app.lighteffect.AnimationDispatcher;
import app.route.DensityUtils;
import app.worker.BaseCanvasEffect;
import com.vivo.walkietalkie.biz_common.data.MultiPurposeCallback;
import vieweffect.ViewLightEffect;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.function.Consumer;

public final class EffectConsumer implements Consumer {
    /**
     * Any value other than 0 or 1 takes the default branch. arg0, arg1 and the accepted object
     * must match the casts of that branch, or accept throws ClassCastException.
     */
    public final int mode;
    public final Object arg0;
    public final Object arg1;

    public EffectConsumer(int i, Object obj, Object obj2) {
        this.mode = i;
        this.arg0 = obj;
        this.arg1 = obj2;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                BorderHighLightEffect borderHighLightEffect = (BorderHighLightEffect) obj;
                int[] iArr = (int[]) this.arg0;
                if (iArr != null) {
                    float[] fArr = (float[]) this.arg1;
                    // The gradient is applied only when both arrays exist and each has exactly 9
                    // entries. For example, 9 colors with 8 positions leaves the effect untouched.
                    // The arrays are stored by reference.
                    if (fArr != null && iArr.length == fArr.length && iArr.length == 9) {
                        borderHighLightEffect.customGradient = true;
                        borderHighLightEffect.gradientColors = iArr;
                        borderHighLightEffect.gradientPositions = fArr;
                        return;
                    }
                }
                return;
            case 1:
                View view = (View) obj;
                ViewLightEffect viewLightEffect = (ViewLightEffect) this.arg0;
                AmbientLightEffect ambientLightEffect = (AmbientLightEffect) this.arg1;
                // Nothing is applied until the ambient effect has started, because its lastGroupId
                // names the group the view joins.
                if (ambientLightEffect.started) {
                    int lastGroupId = ambientLightEffect.lastGroupId;
                    int i = viewLightEffect.vibrancyType;
                    // vibrancyType is mapped as 0 to 2, 1 to 3, 2 to 1, 3 to 4, and any other
                    // value to 0. For example, type 2 passes 1.
                    DensityUtils.applyVibrancy(view, lastGroupId, i == 0 ? 2 : i == 1 ? 3 : i == 2 ? 1 : i == 3 ? 4 : 0, 1, 0);
                    return;
                }
                return;
            default:
                View view2 = (View) obj;
                ViewLightEffect viewLightEffect2 = (ViewLightEffect) this.arg0;
                Reference reference = viewLightEffect2.fpsControllerRef;
                BaseCanvasEffect baseCanvasEffect = (BaseCanvasEffect) this.arg1;
                MultiPurposeCallback multiPurposeCallback = baseCanvasEffect.effectGroups;
                AnimationDispatcher animationDispatcher;
                // On the first call, the dispatcher currently in effectGroups.target gets the
                // view's fps and is remembered weakly. Later calls fetch it back from that
                // reference instead.
                if (reference == null) {
                    animationDispatcher = (AnimationDispatcher) multiPurposeCallback.target;
                    animationDispatcher.setFrameRate(viewLightEffect2.fps);
                    viewLightEffect2.fpsControllerRef = new WeakReference<>(animationDispatcher);
                } else {
                    animationDispatcher = (AnimationDispatcher) reference.get();
                }
                // If the dispatcher has been collected, target stays as it was, but startGroup
                // still runs with the view's fps.
                if (animationDispatcher != null) {
                    multiPurposeCallback.target = animationDispatcher;
                }
                baseCanvasEffect.startGroup(viewLightEffect2.fps);
                return;
        }
    }
}
