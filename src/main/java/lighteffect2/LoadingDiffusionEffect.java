/*
 * A drawing node whose shader paints opaque black in DST_IN blend mode, so it keeps what lies
 * beneath only where the shader has alpha; it also exposes a mutable progress value.
 */
package lighteffect2;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Paint;

import com.vivo.systemlighteffect.R;

import app.lighteffect.shader.FlowLightEffect;
import graphics.effect.MeshOrRectNode;

public final class LoadingDiffusionEffect extends MeshOrRectNode {

    public float progress;
    public final FlowLightEffect shader;

    public LoadingDiffusionEffect(Context context) {
        this(context, new Paint());
    }

    private LoadingDiffusionEffect(Context context, Paint paint) {
        super(paint, 1);
        this.shader = new FlowLightEffect(context, R.raw.loading_diffusion_shader, 0);
        this.shader.setFloatUniform("uColor", 0.0f / 255.0f, 0.0f / 255.0f, 0.0f / 255.0f, 255.0f / 255.0f);
        paint.setShader(this.shader);
        paint.setBlendMode(BlendMode.DST_IN);
    }
}
