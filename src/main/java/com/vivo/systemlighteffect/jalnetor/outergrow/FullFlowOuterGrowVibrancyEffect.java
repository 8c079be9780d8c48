/*
 * Draws an outer glow as one blurred stroke path with HDR info, plus the vibrancy paint flag set
 * by reflection when allowed. Next to it sits a background diffusion renderer started with
 * callback 4. Callbacks 0 to 3 act as the shadow holder and the two animation groups, and callback
 * 5 clips the stroke. draw works in a layer with a 100 margin and may first reload stroke width
 * and blur from debug properties.
 */
package com.vivo.systemlighteffect.jalnetor.outergrow;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemProperties;
import android.view.animation.PathInterpolator;

import com.vivo.systemlighteffect.base.DiffusionOuterGrowLightEffect;

import lighteffect2.BackgroundDiffusionEffect;

import app.effect.SystemEffectProperties;

import app.lighteffect.AnimationItem;

import graphics.effect.DrawNode;
import graphics.effect.PathNode;

import app.device.SystemUtils;

import jalnetor.effect.FullFlowOuterGrowVibrancyCallback;

public class FullFlowOuterGrowVibrancyEffect extends DiffusionOuterGrowLightEffect {

    public PathNode vibrancyLayer = null;
    public final float maxAlpha = 255f;

    public final Path outerPath = new Path();
    public final Path innerPath = new Path();
    public float progress = 0f;

    public FullFlowOuterGrowVibrancyEffect(Context context) {
        super(context, 301, 1f, 200f);
        Paint paint2 = new Paint();
        // 21.2 is twice the 10.6 default of the debug width property, which draw also doubles.
        paint2.setStrokeWidth(21.2f);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setColor(Color.argb(255 / 255f, 0f, 0f, 0f));
        // The stroke starts fully transparent.
        paint2.setAlpha(0);
        MaskFilter blurFilter = new BlurMaskFilter(22.8f, BlurMaskFilter.Blur.NORMAL);
        paint2.setMaskFilter(blurFilter);
        SystemUtils.setPaintHdrInfo(paint2, true, 1.02f);

        if (SystemEffectProperties.isVibrancyAllowed()) {
            // setVibrancyEffect(true) is looked up by name through reflection, and only when
            // vibrancy is allowed.
            SystemUtils.invokeMethod(paint2, "setVibrancyEffect", new Class[]{boolean.class}, new Object[]{true});
        }

        PathNode vibrancyLayer = new PathNode(paint2);
        vibrancyLayer.clip = new FullFlowOuterGrowVibrancyCallback(this, 5);
        addNode(vibrancyLayer);
        this.vibrancyLayer = vibrancyLayer;

        shadowHolder = new FullFlowOuterGrowVibrancyCallback(this, 0);

        addToGroup(1001, new AnimationItem(
                new PathInterpolator(0.33f, 0f, 0.67f, 1f),
                new FullFlowOuterGrowVibrancyCallback(this, 1)));
        addToGroup(1002, new AnimationItem(
                new FullFlowOuterGrowVibrancyCallback(this, 2),
                new FullFlowOuterGrowVibrancyCallback(this, 3)
        ));

        // The renderer, a superclass field, keeps diffusion scales of 1, unlike the blend-shape
        // gradient effects that zero their grow node's scales.
        renderer = new BackgroundDiffusionEffect(this.context);
        renderer.setDiffusionWidthScale(1f);
        renderer.setDiffusionHeightScale(1f);
        addNode(renderer);
        FullFlowOuterGrowVibrancyCallback grow = new FullFlowOuterGrowVibrancyCallback(this, 4);
        renderer.startAnimations(this, grow);
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.saveLayer(getLeft() - 100f, getTop() - 100f, getRight() + 100f, getBottom() + 100f, null, Canvas.ALL_SAVE_FLAG);
        if (SystemEffectProperties.isEffectParamsEnabled()) {
            // The properties are reparsed on every draw while effect params are enabled. The
            // defaults reproduce the constructor's 21.2 width and 22.8 blur, and a value that is
            // not a number makes parseFloat throw NumberFormatException.
            float width = Float.parseFloat(SystemProperties.get("persist.debug.systemeffect.outergrow.strokewidth", "10.6"));
            float blur = Float.parseFloat(SystemProperties.get("persist.debug.systemeffect.outergrow.blurradius", "22.8"));
            DrawNode vibrancyLayer = this.vibrancyLayer;
            vibrancyLayer.paint.setStrokeWidth(width * 2);
            MaskFilter blurFilter = new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL);
            vibrancyLayer.paint.setMaskFilter(blurFilter);
        }

        super.draw(canvas);
        canvas.restore();
    }
}
