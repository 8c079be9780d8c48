/*
 * Builds a canvas effect that draws a text transition from a source bitmap to a destination
 * bitmap, driven by the shader's uAnimaValue uniform. The constructor compiles the AGSL source
 * into a RuntimeShader, installs it on a new Paint and registers one TextTransitionDrawer in the
 * default group; it sets none of the shader's uniforms itself.
 */
package com.vivo.systemlighteffect.text;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RuntimeShader;

import app.textfx.TextTransitionDrawer;
import app.worker.BaseCanvasEffect;

/**
 * 使用运行时着色器在两张位图之间做文字过渡的效果。
 */
public class TextTransitionEffect extends BaseCanvasEffect {
    public TextTransitionEffect(Context context){
        super(context);
        final Paint paint = new Paint();
        // Fragment coordinates are normalised by uResolution and bent vertically by
        // sin(progress*PI), then the two images are weighted by row: the source is hidden where
        // uv.y < progress-0.2 and full where uv.y > progress, and the destination is full where
        // uv.y < progress-0.5 and gone where uv.y > progress-0.3. For example, at progress 0.5 and
        // warped uv.y 0.1 the source weight is 0 and the destination weight is 1 - smoothstep(0.0,
        // 0.2, 0.1) = 0.5.
        final String shader = "uniform shader uInputSrc;\nuniform shader uInputDst;\nuniform vec2 uBitmapSizeSrc;\nuniform vec2 uBitmapSizeDst;\nuniform float uAnimaValue;\nuniform vec2 uResolution;\n\nconst float PI = 3.1415926535897932384626433832795;\n\nvec4 textureSrc(float2 uv) {\n    return uInputSrc.eval(uv*uBitmapSizeSrc.xy).rgba;\n}\n\nvec4 textureDst(float2 uv) {\n    return uInputDst.eval(uv*uBitmapSizeDst.xy).rgba;\n}\n\nhalf4 main(in float2 fragCoord) {\n    vec2 uv = fragCoord.xy / uResolution.xy;\n    uv.y -= sin(uAnimaValue*PI) * 0.1 * (uv.y + 0.1);\n    float a1 = 1. - smoothstep(uAnimaValue - 0.2, uAnimaValue, uv.y);\n    float a2 = 1. - smoothstep(uAnimaValue - 0.5, uAnimaValue - 0.3, uv.y);\n    // return textureSrc(uv) * (1.0 - uAnimaValue)  + textureDst(uv) * uAnimaValue;\n    return textureSrc(uv) * (1.0 - a1)  + textureDst(uv) * a2;\n}";
        final RuntimeShader runtimeShader = new RuntimeShader(shader);
        paint.setShader(runtimeShader);
        addToDefaultGroup(new TextTransitionDrawer(this, paint));
    }
}
