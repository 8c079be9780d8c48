/*
 * Builds an outer glow from three blurred stroke layers of increasing width, each clipped by
 * callback 5, and sets up the color-plate shader after them. The layers start invisible, and
 * setLayerAlphas scales their three maxima together. The paths and progress are public fields that
 * the callbacks can reach, and draw works in a layer with a 100 margin.
 */
package com.vivo.systemlighteffect.jalnetor.outergrow;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.animation.PathInterpolator;

import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;

import app.lighteffect.AnimationItem;

import graphics.effect.PathNode;

import jalnetor.effect.FullFlowOuterGrowGradientCallback;

public class FullFlowOuterGrowGradientEffect extends ColorPlateBasedOuterGrowLightEffect {
    public PathNode innerLayer = null;
    /**
     * 255f / 255f is 1, so the maxima are just 183, 153 and 107 out of 255.
     */
    public final float innerAlpha = 255f / 255f * 183;
    public PathNode midLayer = null;
    public final float midAlpha = 255f / 255f * 153;
    public PathNode outerLayer = null;
    public final float outerAlpha = 255f / 255f * 107;
    /**
     * White going from 20 percent alpha to opaque, at stops 0 and 1.
     */
    public final static int[] GRADIENT_COLORS = {Color.argb(255 / 255f * 0.2f, 1f, 1f, 1f), Color.argb(255 / 255f, 1f, 1f, 1f)};
    public final static float[] GRADIENT_STOPS = {0f, 1f};
    public final Path outlinePath = new Path();
    public final Path glowPath = new Path();
    public float progress = 0f;

    public FullFlowOuterGrowGradientEffect(Context context) {
        super(context, 301, 1f, 200f);

        innerLayer = createBlurLayer(3f, 9f);
        midLayer = createBlurLayer(13f, 18f);
        outerLayer = createBlurLayer(26f, 45f);
        setupShader();

        shadowHolder = new FullFlowOuterGrowGradientCallback(this, 0);

        addToGroup(1001, new AnimationItem(
                new PathInterpolator(0.33f, 0f, 0.67f, 1f),
                new FullFlowOuterGrowGradientCallback(this, 1)));

        addToGroup(1002, new AnimationItem(
                new FullFlowOuterGrowGradientCallback(this, 2),
                new FullFlowOuterGrowGradientCallback(this, 3)
        ));

        addToGroup(2000, new AnimationItem(Integer.MAX_VALUE, new FullFlowOuterGrowGradientCallback(this, 4)));

        addToGroup(1003, new AnimationItem(Integer.MAX_VALUE, new FullFlowOuterGrowGradientCallback(this, 6)));

        setupGrow(new FullFlowOuterGrowGradientCallback(this, 7));
    }

    public final PathNode createBlurLayer(final float spread, final float blur) {
        final Paint paint = new Paint();
        // A stroke is centred on the path, so a width of twice spread reaches spread on each side;
        // the outer layer is 52 wide.
        paint.setStrokeWidth(spread * 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.argb(255 / 255f, 0f, 0f, 0f));
        // The paint is set to opaque black and then to alpha 0, so the layer draws nothing until
        // setLayerAlphas raises it.
        paint.setAlpha(0);
        MaskFilter blurFilter = new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL);
        paint.setMaskFilter(blurFilter);

        PathNode cache = new PathNode(paint);
        cache.clip = new FullFlowOuterGrowGradientCallback(this, 5);
        addNode(cache);

        return cache;
    }

    /**
     * Each maximum is multiplied and truncated: an alpha of 0.5 gives 91, 76 and 53.
     */
    public final void setLayerAlphas(float alpha) {
        innerLayer.paint.setAlpha((int) (innerAlpha * alpha));
        midLayer.paint.setAlpha((int) (midAlpha * alpha));
        outerLayer.paint.setAlpha((int) (outerAlpha * alpha));
    }

    @Override
    public final void draw(Canvas canvas) {
        // The 100 margin exceeds the outer layer's 26 half-width plus its 45 blur radius.
        canvas.saveLayer(getLeft() - 100f, getTop() - 100f, getRight() + 100f, getBottom() + 100f, null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }
}
