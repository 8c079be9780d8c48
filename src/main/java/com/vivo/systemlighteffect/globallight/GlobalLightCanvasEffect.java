/*
 * Draws a full-canvas rounded rectangle through an AGSL runtime shader that samples a bitmap and
 * reads colour, position and timing uniforms. The constructor builds the bitmap shader, the paint
 * and the runtime shader once. On its first call, draw converts the palette and background colour
 * to normalized floats and registers a single animation whose listener writes the time uniform and
 * updates breathingRate, speed and phase. Every draw then pushes the fields to the shader and
 * paints inside an offscreen layer that it restores at the end. The fields are the only state
 * shared between the listener and draw.
 */
package com.vivo.systemlighteffect.globallight;

import app.lighteffect.ValueListener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.RuntimeShader;
import android.graphics.Shader;
import android.view.animation.PathInterpolator;

import app.lighteffect.AnimationItem;

import com.vivo.systemlighteffect.R;

import app.worker.BaseCanvasEffect;


import app.device.SystemUtils;

public class GlobalLightCanvasEffect extends BaseCanvasEffect {
    public final Bitmap bitmap;
    public final BitmapShader bitmapShader;
    public RectF bounds;
    public final float initialScale;
    public float breathingRate;
    public final float blurRadiusFactor;
    /**
     * Guards the one-time setup in draw, so the palette conversion and the animation registration
     * happen once per instance.
     */
    public boolean colorsReady = false;
    public float speed;
    public final float saturation;
    /**
     * Sent as the shader's positions uniform. It starts as 15 zeros and is replaced by
     * defaultPositions on the first draw.
     */
    public float[] positions;
    /**
     * The elapsed value from the previous listener call, used to compute the per-call delta.
     */
    public float phase;

    /**
     * Five RGBA colours, four floats each, filled on the first draw.
     */
    public final float[] colorsArray;
    public float[] backColor;
    public final int[] colorPalette;
    public final float[] defaultPositions;
    public final int backgroundColor;

    public final RuntimeShader shader;
    /**
     * Sent as iResolution. It comes from the constructor arguments, not from the canvas size.
     */
    public final int resolutionWidth;
    public final int resolutionHeight;
    public Paint paint;

    public GlobalLightCanvasEffect(Context context, Bitmap bitmap, int width, int height)  {
        super(context);
        this.initialScale = 1.0f;
        this.breathingRate = 0.0f;
        this.speed = 0.0f;
        this.phase = 0.0f;
        this.blurRadiusFactor = 1.0f;
        this.saturation = 1.0f;
        this.positions = new float[15];
        this.colorsArray = new float[20];
        this.backColor = new float[4];
        this.colorPalette = new int[]{-11575302, -10429441, -11575302, -1086872, -1395858};
        this.defaultPositions = new float[]{0.85f, 0.8f, 0.4f, 0.1f, 0.8f, 1.0f, 0.6f, 0.0f, 0.9f, 0.9f, 0.5f, 0.9f, 1.0f, 0.2f, 0.7f};
        this.backgroundColor = -8030980;
        this.resolutionWidth = width;
        this.resolutionHeight = height;
        this.bitmap = bitmap;

        // CLAMP repeats the bitmap's edge pixels wherever the shader samples outside its bounds.
        this.bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Filter mode 2 is BitmapShader.FILTER_MODE_LINEAR, so sampling is bilinear.
        this.bitmapShader.setFilterMode(2);
        String globalLightEffectShaderText = SystemUtils.readRawResourceText(context, R.raw.global_light_effect);
        this.paint = new Paint();

        // RuntimeShader compiles the source here and throws IllegalArgumentException if it does
        // not compile.
        this.shader = new RuntimeShader(globalLightEffectShaderText.trim());
        SystemUtils.setPaintHdrInfo(this.paint, true, 1.0f);
        this.paint.setShader(this.shader);
        // With SRC_ATOP the shader output shows only where the layer already holds pixels from
        // super.draw, and the destination alpha is kept.
        this.paint.setBlendMode(BlendMode.SRC_ATOP);
    }

    @Override
    public final void draw(Canvas canvas) {
        // Flag 31 is Canvas.ALL_SAVE_FLAG. The layer limits the SRC_ATOP blend to what this effect
        // paints; the restore at the end of draw closes it.
        canvas.saveLayer(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight(), null, 31);
        super.draw(canvas);
        if (!this.colorsReady) {
            final int backColorInt;
            // The flag is set first so the block below never runs again, even for later frames.
            this.colorsReady = true;
            this.paint.setAntiAlias(true);
            this.paint.setStyle(Paint.Style.FILL_AND_STROKE);

            // Unpack each ARGB palette color into four normalized floats for the shader
            if (colorPalette != null && colorPalette.length >= 5) {
                // Colour i fills indices 4i to 4i+3; for example, i = 2 writes indices 8 through
                // 11.
                for (int i = 0; i < 5; i++) {
                    int colorInt = colorPalette[i];
                    colorsArray[i * 4] = ((float) Color.red(colorInt)) / 255.0f;
                    colorsArray[i * 4 + 1] = ((float) Color.green(colorInt)) / 255.0f;
                    colorsArray[i * 4 + 2] = ((float) Color.blue(colorInt)) / 255.0f;
                    colorsArray[i * 4 + 3] = ((float) Color.alpha(colorInt)) / 255.0f;
                }
            } else {
                // On this path colorsArray keeps its zero values and drawing continues.
                SystemUtils.logError("GlobalLightCanvasEffect", "colors length is not enough");
            }

            // This assigns the same array rather than a copy, so positions and defaultPositions
            // share storage.
            this.positions = defaultPositions;
            backColorInt = backgroundColor;
            // Each channel divided by 255 lands in 0 to 1, the same layout as one entry of
            // colorsArray.
            this.backColor = new float[]{((float) Color.red(backColorInt)) / 255.0f, ((float) Color.green(backColorInt)) / 255.0f, ((float) Color.blue(backColorInt)) / 255.0f, ((float) Color.alpha(backColorInt)) / 255.0f};

            PathInterpolator interpolator = new PathInterpolator(0.0f, 0.0f, 1.0f, 1.0f);

            // Elapsed time is scaled by 6.0E6 for the shader clock; rate and speed advance by the
            // delta since the last phase.
            ValueListener multiListener = elapsed -> {
                GlobalLightCanvasEffect effect = GlobalLightCanvasEffect.this;
                effect.shader.setFloatUniform("time", elapsed * 6.0E6f);
                float breathingRate = effect.breathingRate;
                float scaled = effect.initialScale * 0.0f;
                // On the first call phase is 0, so delta equals elapsed.
                float delta = elapsed - effect.phase;
                effect.breathingRate = 4.0f * scaled * delta * 6.0E6f / 1000.0f / 5.0f + breathingRate;
                effect.speed = scaled * 3.0f * delta * 6.0E6f / 1000.0f / 5.0f + effect.speed;
                // Saving elapsed makes the next delta cover only the time since this call.
                effect.phase = elapsed;
            };
            // A linear (0, 0, 1, 1) curve over 6000000, driven by the listener above.
            GlobalLightCanvasEffect.this.addToDefaultGroup(new AnimationItem(0, 6000000, interpolator, multiListener, null));
        }

        // The bounds are taken from the first canvas only; a later change in canvas size does not
        // resize them.
        if (this.bounds == null) {
            this.bounds = new RectF(0.0f, 0.0f, (float) canvas.getWidth(), (float) canvas.getHeight());
        }

        // All uniforms are pushed on every frame, so values the listener changed between frames
        // reach the shader. Each name must match a uniform declared in the shader, or
        // setFloatUniform throws.
        this.shader.setInputShader("uInputSrc", this.bitmapShader);
        this.shader.setFloatUniform("iResolution", (float) this.resolutionWidth, (float) this.resolutionHeight);
        this.shader.setFloatUniform("uBitmapSizeSrc", (float) this.bitmap.getWidth(), (float) this.bitmap.getHeight());
        this.shader.setFloatUniform("startPoint", 1.0f, 0.33f);
        this.shader.setFloatUniform("outAmplitude", 0.0f);
        this.shader.setFloatUniform("speed", this.speed);
        this.shader.setFloatUniform("colors", this.colorsArray);
        this.shader.setFloatUniform("positions", this.positions);
        this.shader.setFloatUniform("backColor", this.backColor);
        this.shader.setFloatUniform("breathingRate", this.breathingRate);
        this.shader.setFloatUniform("uSaturation", this.saturation);
        this.shader.setFloatUniform("blurRadiusFactor", this.blurRadiusFactor);
        this.paint.setShader(this.shader);
        // Corner radius 100 on both axes, filled with the shader paint over the layer.
        canvas.drawRoundRect(this.bounds, 100.0f, 100.0f, this.paint);
        canvas.restore();
    }
}
