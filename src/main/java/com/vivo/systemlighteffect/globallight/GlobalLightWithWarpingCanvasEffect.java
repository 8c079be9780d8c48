/*
 * Draws a mesh-warped bitmap with a runtime-shader rounded rectangle over the canvas. The
 * constructor places a MeshWarpingNode at the origin, sized width by height with mesh data read
 * from an asset, and registers it as a child node with a GlobalLightController as its size
 * listener. On the first draw, two overlapping timed AnimationItems are registered, each driven by
 * a GlobalLightController built with this effect and 1 or 2. Every frame sets two shader uniforms
 * and fills the bounds inside an offscreen layer.
 */
package com.vivo.systemlighteffect.globallight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.RuntimeShader;

import app.lighteffect.AnimationItem;

import app.dispatch2.DelegateHolder;

import com.vivo.systemlighteffect.R;

import app.worker.BaseCanvasEffect;

import app.light.GlobalLightController;

import app.caldeto.MeshWarpingNode;

import app.device.SystemUtils;

public class GlobalLightWithWarpingCanvasEffect extends BaseCanvasEffect {
    public final MeshWarpingNode meshEffect;
    public final int resolutionWidth;
    public final int resolutionHeight;
    public final RuntimeShader shader;
    public RectF bounds;
    public Paint paint;
    public boolean initialized = false;

    public GlobalLightWithWarpingCanvasEffect(Context context, Bitmap bitmap, int width, int height) {
        super(context);
        this.resolutionWidth = width;
        this.resolutionHeight = height;
        // The node gets its own new Paint; the asset bytes are read once at construction.
        this.meshEffect = new MeshWarpingNode(bitmap, new Paint(), SystemUtils.readAssetBytes(new DelegateHolder(context, "sample/mesh_data_18x40_37_c2_le.bin")));
        this.meshEffect.x = 0.0f;
        this.meshEffect.y = 0.0f;
        this.meshEffect.width = (float) width;
        this.meshEffect.height = (float) height;
        this.meshEffect.sizeListener = new GlobalLightController(this, 0);
        addNode(this.meshEffect);
        this.paint = new Paint();
        String shaderText = SystemUtils.readRawResourceText(context, R.raw.global_light_with_warping_effect);
        this.shader = new RuntimeShader(shaderText.trim());
        this.paint.setShader(this.shader);
    }

    @Override
    public final void draw(Canvas canvas) {
        // Flag 31 is Canvas.ALL_SAVE_FLAG; the restore at the end of draw closes this layer.
        canvas.saveLayer(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight(), null, 31);
        super.draw(canvas);
        if (!initialized) {
            initialized = true;
            // This replaces the constructor's paint with an anti-aliased one (flag 1 is
            // Paint.ANTI_ALIAS_FLAG). The shader is attached again on every draw, so the new paint
            // still uses it.
            paint = new Paint(1);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // The items span 0 to 1660 and 134 to 1794, so each lasts 1660 and the second starts
            // 134 later.
            GlobalLightWithWarpingCanvasEffect.this.addToDefaultGroup(new AnimationItem(0, 1660, new GlobalLightController(GlobalLightWithWarpingCanvasEffect.this, 1)));
            GlobalLightWithWarpingCanvasEffect.this.addToDefaultGroup(new AnimationItem(134, 1794, new GlobalLightController(GlobalLightWithWarpingCanvasEffect.this, 2)));
        }

        // The bounds are fixed from the first canvas size.
        if (this.bounds == null) {
            this.bounds = new RectF(0.0f, 0.0f, (float) canvas.getWidth(), (float) canvas.getHeight());
        }

        // Only iResolution and startPoint are set here; the shader keeps any other uniforms at
        // whatever values they already hold.
        this.shader.setFloatUniform("iResolution", (float) this.resolutionWidth, (float) this.resolutionHeight);
        this.shader.setFloatUniform("startPoint", 1.0f, 0.33f);
        this.paint.setShader(this.shader);
        canvas.drawRoundRect(this.bounds, 100.0f, 100.0f, this.paint);
        canvas.restore();
    }
}
