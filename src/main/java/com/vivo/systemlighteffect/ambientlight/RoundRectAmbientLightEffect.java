/*
 * Builds one rounded-rectangle node with 50 px corners, drawn with a blurred, anti-aliased
 * linear-gradient paint that carries an HDR setting.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import app.worker.BaseCanvasEffect;

import graphics.effect.RoundRectNode;

import app.device.SystemUtils;

public class RoundRectAmbientLightEffect extends BaseCanvasEffect {
    public RoundRectAmbientLightEffect(Context context) {
        super(context);
        int iParseColor = Color.parseColor("#ffffff");
        int iParseColor2 = Color.parseColor("#ffffff");
        Color.argb(127, Color.red(iParseColor), Color.green(iParseColor), Color.blue(iParseColor));
        Color.argb(13, Color.red(iParseColor2), Color.green(iParseColor2), Color.blue(iParseColor2));
        Paint paint = new Paint();
        RoundRectNode roundRectNode = new RoundRectNode(paint);
        roundRectNode.rx = 50.0f;
        roundRectNode.ry = 50.0f;
        roundRectNode.useReflection = true;
        // Every gradient coordinate is 0; the gradient runs between two fixed colour ints and is
        // clamped outside its ends.
        LinearGradient linearGradient = new LinearGradient(0.0f, 0.0f, 0.0f, 0.0f, -65536, -16776961, Shader.TileMode.CLAMP);
        // Attaches HDR information with the value 8 to the shader before the paint uses it.
        SystemUtils.setShaderHdrInfo(linearGradient, 8.0f);
        paint.setShader(linearGradient);
        paint.setAntiAlias(true);
        // Normal blur of radius 100 softens the node's edge on both sides of the outline.
        paint.setMaskFilter(new BlurMaskFilter(100.0f, BlurMaskFilter.Blur.NORMAL));
        addNode(roundRectNode);
    }
}
