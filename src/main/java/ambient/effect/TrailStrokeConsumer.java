/*
 * A Consumer that configures stroke styling, with mode choosing the target. Modes 0 and 1 call
 * style setters on a BorderHighLightEffect, passing arg0 and arg1. Any other mode builds up a
 * TrailInnerStrokeEffect. It first records stroke type, style and level. If inner light is
 * enabled, it adds a shadow mesh node sized and colored by level. It then adds zero, one or two
 * stroke shader nodes depending on style, and finally installs a TrailEffectAdapter.
 */
package ambient.effect;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RuntimeShader;

import app.effect.SystemEffectProperties;
import app.device.ScreenUtils;
import app.device.SystemUtils;
import effect.ShaderEffectNode;
import effect.TrailEffectAdapter;
import effect.UniformShader;
import graphics.effect.MeshNode;

import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;
import com.vivo.systemlighteffect.meshgradient.v2.TrailInnerStrokeEffect;

import java.util.function.Consumer;

public final class TrailStrokeConsumer implements Consumer {
    public final int arg0;
    public final int arg1;
    public final int mode;

    // the mode is passed as the last argument
    public TrailStrokeConsumer(int i, int i2, int i3) {
        this.mode = i3;
        this.arg0 = i;
        this.arg1 = i2;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        int i = this.mode;
        int i2 = this.arg0;
        int i3 = this.arg1;
        switch (i) {
            case 0:
                ((BorderHighLightEffect) obj).setStyleWithOffset(0.0f, 0.0f, i2, i3);
                return;
            case 1:
                ((BorderHighLightEffect) obj).setStyle(1, i2, i3);
                return;
            default:
                TrailInnerStrokeEffect trailInnerStrokeEffect = (TrailInnerStrokeEffect) obj;
                Context context = trailInnerStrokeEffect.context;
                // These fields are set first because the shadow and stroke steps below read level
                // and style back from the effect.
                trailInnerStrokeEffect.strokeType = 1;
                trailInnerStrokeEffect.style = i2;
                trailInnerStrokeEffect.level = i3;
                if (SystemEffectProperties.isInnerLightEnabled()) {
                    int i4 = trailInnerStrokeEffect.level;
                    // This shadow color is used for level 1 and any level not listed below. Levels
                    // 2 and 3 replace it.
                    int argb = 872415231;
                    if (i4 == 1) {
                        // Shadow width is twice the pixel size of a level-based dip value: 1.5dp
                        // for level 1 and unlisted levels, 4dp for level 2, 1dp for level 3. If
                        // dipToPx gives 8 for 4dp, level 2 gets 16.
                        trailInnerStrokeEffect.shadowWidth = ScreenUtils.dipToPx(context, 1.5f) * 2;
                    } else if (i4 == 2) {
                        trailInnerStrokeEffect.shadowWidth = ScreenUtils.dipToPx(context, 4.0f) * 2;
                        argb = 1728053247;
                    } else if (i4 == 3) {
                        trailInnerStrokeEffect.shadowWidth = ScreenUtils.dipToPx(context, 1.0f) * 2;
                        argb = -1543503873;
                    } else {
                        trailInnerStrokeEffect.shadowWidth = ScreenUtils.dipToPx(context, 1.5f) * 2;
                    }
                    // Each pass through this branch builds a new shader from the raw resource and
                    // wraps it in a new MeshNode.
                    trailInnerStrokeEffect.shadowShader = new UniformShader(SystemUtils.readRawResourceText(context, R.raw.shadow_effect));
                    trailInnerStrokeEffect.shadowShader.setFloatUniform("uShadowIntensity", 0.1f);
                    trailInnerStrokeEffect.shadowShader.setFloatUniform("uShadowSize", 1.0f);
                    RuntimeShader runtimeShader = trailInnerStrokeEffect.shadowShader;
                    float[] argbToFloats = TrailInnerStrokeEffect.argbToFloats(argb);
                    // Only the first three floats from argbToFloats reach uColor.
                    runtimeShader.setFloatUniform("uColor", argbToFloats[0], argbToFloats[1], argbToFloats[2]);
                    Paint paint = new Paint();
                    paint.setShader(trailInnerStrokeEffect.shadowShader);
                    trailInnerStrokeEffect.shadowNode = new MeshNode(paint);
                    trailInnerStrokeEffect.addNode(trailInnerStrokeEffect.shadowNode);
                }
                // Style 0 adds no stroke node. Style 3 adds one node whose last argument is 2. Any
                // other style adds an outer node, with last argument 1, and then an inner node,
                // with last argument 0.
                int i5 = trailInnerStrokeEffect.style;
                if (i5 != 0) {
                    if (i5 == 3) {
                        trailInnerStrokeEffect.singleStrokeNode = new ShaderEffectNode(context, TrailInnerStrokeEffect.argbToFloats(1442840575), 2);
                        trailInnerStrokeEffect.addNode(trailInnerStrokeEffect.singleStrokeNode);
                    } else {
                        trailInnerStrokeEffect.outerStrokeNode = new ShaderEffectNode(context, TrailInnerStrokeEffect.argbToFloats(1442840575), 1);
                        trailInnerStrokeEffect.addNode(trailInnerStrokeEffect.outerStrokeNode);
                        trailInnerStrokeEffect.innerStrokeNode = new ShaderEffectNode(context, TrailInnerStrokeEffect.argbToFloats(1291845631), 0);
                        trailInnerStrokeEffect.addNode(trailInnerStrokeEffect.innerStrokeNode);
                    }
                }
                // The adapter is installed on every path through this branch, after all node
                // additions.
                trailInnerStrokeEffect.effectAdapter = new TrailEffectAdapter(trailInnerStrokeEffect, 4);
                return;
        }
    }
}
