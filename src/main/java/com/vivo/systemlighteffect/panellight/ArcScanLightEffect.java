/*
 * Draws a scanning arc light as a rounded rectangle filled by a FlowLightEffect runtime shader
 * loaded from the arc_trans_board_light raw resource. The node's size listener keeps the
 * rectangle, its corner radius, the shader resolution and the fixed uniforms in step with each new
 * size. Animation 3001 pairs an AlphaAnimator with a callback that stops the arc and turns HDR off
 * through the two static helpers, which take the effect as an argument.
 */
package com.vivo.systemlighteffect.panellight;

import app.effectlog.EffectLog;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RuntimeShader;

import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import animation.AlphaAnimator;

import app.device.SystemUtils;
import app.lighteffect.AnimationItem;
import app.lighteffect.shader.FlowLightEffect;

import graphics.effect.RoundRectNode;

public class ArcScanLightEffect extends BaseSurfaceLightEffect {
    public final float scanWidth;
    public final float[] arcColor;
    public final Paint arcPaint;
    public final FlowLightEffect arcShader;
    public final RoundRectNode arcSurface;
    public float arcPosition;
    public final float arcAlpha;
    public float arcOffset;
    public final float hdrMin;
    public final float hdrMax;

    public ArcScanLightEffect(Context context) {
        super(context);
        scanWidth = 1.2f;
        arcPosition = 0.0f;
        arcAlpha = 0.9f;
        arcOffset = 0.0f;
        arcColor = new float[]{1.0f, 1.0f, 1.0f};
        hdrMin = 1.4f;
        hdrMax = 2.0f;
        SystemUtils.logDebug("ArcScanSurfaceLightEffect", "[initArcScanLight]");
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        arcPaint = new Paint(1);
        arcPaint.setStyle(Paint.Style.FILL);
        arcShader = new FlowLightEffect(this.context, R.raw.arc_trans_board_light, 0);
        arcPaint.setShader(arcShader);
        arcSurface = new RoundRectNode(arcPaint);
        // Runs on each size change and pushes the fixed values again together with iResolution:
        // scanWidth feeds outerRadius, arcAlpha feeds insideRadius and hdrMax feeds
        // displacementSpeed.
        arcSurface.sizeListener = (w, h) -> {
            EffectLog.logDebug("ArcScanSurfaceLightEffect", "[setOnSizeChangedListener] w:" + w + ", h:" + h);
            if (arcSurface != null) {
                arcSurface.width = w;
                arcSurface.height = h;
                arcSurface.rx = cornerRadius;
                arcSurface.ry = cornerRadius;
                if (arcShader != null) {
                    arcShader.setFloatUniform("iResolution", (float) w, (float) h);
                    arcShader.setFloatUniform("color", arcColor);
                    arcShader.setFloatUniform("outerRadius", scanWidth);
                    arcShader.setFloatUniform("insideRadius", arcAlpha);
                    arcShader.setFloatUniform("displacementSpeed", hdrMax);
                }
            }
        };
        arcSurface.useReflection = false;
        registerAnimation(3001, new AnimationItem(0, 2000,
                new AlphaAnimator(17, this),
                () -> {
                    setArcMove(this, false);
                    switchHdrInfo(this, false, 1.0f);
                }));
        addNode(arcSurface);
    }

    /**
     * Passes the flag and intensity to SystemUtils.setPaintHdrInfo for the arc paint; the
     * animation callback calls it with false and 1.0.
     */
    public static void switchHdrInfo(ArcScanLightEffect effect, boolean enable, float intensity) {
        SystemUtils.logDebug("ArcScanSurfaceLightEffect",
                "[switchHdrInfo] hdrEnable:" + enable + ", hdrRatio:" + intensity);
        if (effect.arcPaint != null) {
            SystemUtils.setPaintHdrInfo(effect.arcPaint, enable, intensity);
        }
    }

    public static void setArcMove(ArcScanLightEffect effect, boolean isMoving) {
        SystemUtils.logDebug("ArcScanSurfaceLightEffect",
                "[setArcMove] move:" + isMoving);
        RuntimeShader shader = effect.arcShader;
        if (shader != null) {
            // The shader reads the flag as an int uniform, so true becomes 1 and false becomes 0.
            shader.setIntUniform("isArcMoving", isMoving ? 1 : 0);
        } else {
            SystemUtils.logError("ArcScanSurfaceLightEffect",
                    "[setArcMove] mArcShader is null");
        }
        // Stopping also zeroes the arc position and offset, so the next move starts again from
        // zero.
        if (!isMoving) {
            effect.arcPosition = 0.0f;
            effect.arcOffset = 0.0f;
        }
    }
}
