/*
 * A drawing node whose paint runs a shader in DST_IN blend mode, so it keeps what is already drawn
 * beneath it only where the shader's output has alpha. The constructor fixes a base size of 200 by
 * 200 and a maximum of 400, and it sets the shader colour to opaque black. startAnimations queues
 * four items on one effect under the same id, and the two setters feed width and height scale
 * uniforms to the shader.
 */
package lighteffect2;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Paint;
import android.view.animation.PathInterpolator;

import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.base.BaseLightEffect;

import app.lighteffect.AnimationEndListener;
import app.lighteffect.AnimationItem;
import app.lighteffect.shader.FlowLightEffect;
import app.symbol.IconHolder;
import app.dispatch2.TypedDelegate;
import session.AnimationSessionHolderB;
import session.AnimationSessionHolder;
import alpha.AlphaAnimator;
import graphics.effect.MeshOrRectNode;

public final class BackgroundDiffusionEffect extends MeshOrRectNode {

    public final float baseHeight;
    public final float baseWidth;
    public final float maxSize;
    public final FlowLightEffect shader;

    public BackgroundDiffusionEffect(Context context) {
        this(context, new Paint());
    }

    private BackgroundDiffusionEffect(Context context, Paint paint) {
        super(paint, 1);
        this.baseWidth = 200.0f;
        this.baseHeight = 200.0f;
        this.maxSize = 400.0f;
        this.shader = new FlowLightEffect(context, R.raw.background_diffusion_in, 0);
        // Each channel is divided by 255 to map 0..255 onto the shader's 0..1 range, which gives
        // (0, 0, 0, 1).
        this.shader.setFloatUniform("uColor", 0.0f / 255.0f, 0.0f / 255.0f, 0.0f / 255.0f, 255.0f / 255.0f);
        paint.setShader(this.shader);
        paint.setBlendMode(BlendMode.DST_IN);
    }

    public final void startAnimations(BaseLightEffect baseLightEffect, AnimationEndListener animationEndListener) {
        PathInterpolator curve1 = new PathInterpolator(0.78f, 0.0f, 0.92f, 0.47f);
        // All four items go to the same id, 1003; only the third carries the end listener, wrapped
        // in an IconHolder, so that listener is bound to that item alone.
        baseLightEffect.addAnimation(1003, new AnimationItem(0, 500, curve1, new AnimationSessionHolderB(20, this), null));
        PathInterpolator curve2 = new PathInterpolator(0.44f, 0.0f, 0.76f, 0.0f);
        baseLightEffect.addAnimation(1003, new AnimationItem(0, 250, curve2, new AnimationSessionHolder(20, this), null));
        PathInterpolator curve3 = new PathInterpolator(0.07f, 0.14f, 0.25f, 1.0f);
        baseLightEffect.addAnimation(1003, new AnimationItem(500, 750, curve3, null, new TypedDelegate(20, this), new IconHolder(20, animationEndListener)));
        PathInterpolator curve4 = new PathInterpolator(0.51f, 0.33f, 0.74f, 0.87f);
        baseLightEffect.addAnimation(1003, new AnimationItem(250, 250, curve4, new AlphaAnimator(18, this), null));
    }

    public final void setDiffusionHeightScale(float f) {
        this.shader.setFloatUniform("uDiffusionHeightScale", f);
    }

    public final void setDiffusionWidthScale(float f) {
        this.shader.setFloatUniform("uDiffusionWidthScale", f);
    }
}
