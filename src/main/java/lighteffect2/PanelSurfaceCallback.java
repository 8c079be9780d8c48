/*
 * Routes animation callbacks to a panel surface light effect, and the int type picks a branch in
 * each of onEnd, onSizeChanged and onUpdate. Size changes copy the effect's own width and height
 * into sampleCount and baseLevel, resize the scan emitter, arc layer and blur node, then recompute
 * hump parameters. Updates fade the arc shader, scale the blur, steer the scan emitter, or grow
 * the humps with HDR on the arc paint. End handlers set these to final values, and one of them
 * starts another animation.
 */
package lighteffect2;

import android.graphics.Paint;
import android.graphics.RuntimeShader;

import androidx.preference.CommonCalls;

import com.vivo.systemlighteffect.panellight.PanelSurfaceLightEffect;

import app.device.SystemUtils;
import app.lighteffect.AnimationEndListener;
import app.lighteffect.ValueListener;
import graphics.effect.BlurNode;
import graphics.effect.ParticleEmitter;
import graphics.effect.RoundRectNode;
import graphics.effect.SizeListener;

public final class PanelSurfaceCallback implements ValueListener, SizeListener, AnimationEndListener {

    public final PanelSurfaceLightEffect effect;
    public final int type;

    public PanelSurfaceCallback(PanelSurfaceLightEffect panelSurfaceLightEffect, int type) {
        this.type = type;
        this.effect = panelSurfaceLightEffect;
    }

    @Override
    public final void onEnd() {
        Paint paint;
        switch (this.type) {
            // Both uniforms are multiplied by 0, so the arc ends fully transparent with no down
            // gradient, matching onUpdate case 3 at f = 1, and the humps are set to 0.
            case 4:
                PanelSurfaceLightEffect panelSurfaceLightEffect = this.effect;
                panelSurfaceLightEffect.getClass();
                SystemUtils.logDebug("PanelSurfaceLightEffect", "alpha animation end.");
                RuntimeShader runtimeShader = panelSurfaceLightEffect.arcShader;
                if (runtimeShader != null) {
                    runtimeShader.setFloatUniform("uAlpha", panelSurfaceLightEffect.edgeFactor * 0.0f);
                    panelSurfaceLightEffect.arcShader.setFloatUniform("downGradientFactor", panelSurfaceLightEffect.downGradientFactor * 0.0f);
                }
                panelSurfaceLightEffect.updateHumps(0.0f);
                return;
            // Clears HDR on the arc paint, undoing what onUpdate case 5 sets, and then starts
            // animation 1002 on the effect.
            case 6:
                PanelSurfaceLightEffect panelEffect = this.effect;
                paint = panelEffect.arcPaint;
                if (paint != null) {
                    SystemUtils.setPaintHdrInfo(paint, false, 1.0f);
                }
                SystemUtils.logDebug("PanelSurfaceLightEffect", "[startAnimation] animationId =3002");
                panelEffect.startAnimation(1002);
                return;
            // With the factor multiplied by 0, the blur scale lands at 1, the value the default
            // onUpdate branch gives at f = 0.
            default:
                PanelSurfaceLightEffect lightEffect = this.effect;
                BlurNode blurNode = lightEffect.arcEmitter;
                if (blurNode != null) {
                    blurNode.blur.setScale((lightEffect.scanAlphaFactor * 0.0f) + 1.0f);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onSizeChanged(int width, int height) {
        switch (this.type) {
            case 1:
                PanelSurfaceLightEffect panelSurfaceLightEffect = this.effect;
                panelSurfaceLightEffect.getClass();
                SystemUtils.logDebug("PanelSurfaceLightEffect", "[mScanNode setOnSizeChangedListener] w:" + width + ", h:" + height);
                ParticleEmitter particleEmitter = panelSurfaceLightEffect.scanParticleEmitter;
                if (particleEmitter != null) {
                    // The emitter spans the full width in a band 10 high, centred at half width
                    // and y = 5; for a width of 1080 it sits at x = 540.
                    particleEmitter.spreadWidth = width;
                    particleEmitter.spreadHeight = 10.0f;
                    particleEmitter.x = width / 2.0f;
                    particleEmitter.y = 5.0f;
                }
                // These fields hold the effect's size as ints, so 1080.7 becomes 1080; the arc
                // layer and blur node below read them, so they must be set first.
                panelSurfaceLightEffect.sampleCount = (int) panelSurfaceLightEffect.getWidth();
                panelSurfaceLightEffect.baseLevel = (int) panelSurfaceLightEffect.getHeight();
                RoundRectNode roundRectNode = panelSurfaceLightEffect.arcLayer;
                if (roundRectNode != null) {
                    roundRectNode.width = panelSurfaceLightEffect.sampleCount;
                    roundRectNode.height = panelSurfaceLightEffect.baseLevel;
                    roundRectNode.ry = roundRectNode.rx = panelSurfaceLightEffect.cornerRadius;
                }
                BlurNode blurNode = panelSurfaceLightEffect.arcEmitter;
                if (blurNode != null) {
                    blurNode.setOffset(panelSurfaceLightEffect.getLeft(), panelSurfaceLightEffect.getTop());
                    blurNode.setSize(panelSurfaceLightEffect.sampleCount, panelSurfaceLightEffect.baseLevel);
                }
                panelSurfaceLightEffect.initHumpParams();
                return;
            default:
                PanelSurfaceLightEffect panelEffect = this.effect;
                panelEffect.getClass();
                SystemUtils.logDebug("PanelSurfaceLightEffect", "[mBlurNode setOnSizeChangedListener] w:" + width + ", h:" + height);
                panelEffect.sampleCount = (int) panelEffect.getWidth();
                panelEffect.baseLevel = (int) panelEffect.getHeight();
                ParticleEmitter emitter = panelEffect.scanParticleEmitter;
                if (emitter != null) {
                    emitter.spreadWidth = width;
                    emitter.spreadHeight = 10.0f;
                    emitter.x = width / 2.0f;
                    emitter.y = 5.0f;
                }
                RoundRectNode rectNode = panelEffect.arcLayer;
                if (rectNode != null) {
                    rectNode.width = panelEffect.sampleCount;
                    rectNode.height = panelEffect.baseLevel;
                    rectNode.ry = rectNode.rx = panelEffect.cornerRadius;
                }
                BlurNode blur = panelEffect.arcEmitter;
                if (blur != null) {
                    blur.setOffset(panelEffect.getLeft(), panelEffect.getTop());
                    blur.setSize(panelEffect.sampleCount, panelEffect.baseLevel);
                }
                panelEffect.initHumpParams();
                return;
        }
    }

    @Override
    public final void onUpdate(float f) {
        int mode = this.type;
        PanelSurfaceLightEffect panelSurfaceLightEffect = this.effect;
        Paint paint = null;
        switch (mode) {
            case 0:
                if (panelSurfaceLightEffect.scanParticleEmitter != null) {
                    // elapsed is the share of scanDuration reached: f = 0.5 with a duration of
                    // 2000 gives 1000. The same product drives two sines, the Y one at twice the X
                    // rate.
                    long elapsed = (long) (f * panelSurfaceLightEffect.scanDuration);
                    double angleX = 0.3141592653589793d * f * panelSurfaceLightEffect.scanDuration;
                    float sinX = (float) Math.sin(angleX);
                    double angleY = (0.6283185307179586d * f) * panelSurfaceLightEffect.scanDuration;
                    ParticleEmitter particleEmitter = panelSurfaceLightEffect.scanParticleEmitter;
                    float sinY = (float) Math.sin(angleY);
                    particleEmitter.update(elapsed);
                    ParticleEmitter emitter = panelSurfaceLightEffect.scanParticleEmitter;
                    emitter.dirX = sinX;
                    // Math.random adds a value in [0, 1) to a sine in [-1, 1], so dirY lies in
                    // [-1, 2).
                    emitter.dirY = sinY + ((float) Math.random());
                    return;
                }
                return;
            case 3:
                RuntimeShader runtimeShader = panelSurfaceLightEffect.arcShader;
                if (runtimeShader != null) {
                    // Both uniforms fall linearly from their full factor at f = 0 to 0 at f = 1;
                    // at f = 0.25 each is 0.75 of its factor.
                    float remaining = 1.0f - f;
                    runtimeShader.setFloatUniform("uAlpha", panelSurfaceLightEffect.edgeFactor * remaining);
                    panelSurfaceLightEffect.arcShader.setFloatUniform("downGradientFactor", remaining * panelSurfaceLightEffect.downGradientFactor);
                    return;
                }
                return;
            case 5:
                panelSurfaceLightEffect.getClass();
                // Scanning starts on the first frame where reach minus half of f meets the height.
                // For a height of 100 that is 114.5f ≥ 100, so f ≥ about 0.873. A height of 0 or
                // less skips the check.
                if (!panelSurfaceLightEffect.isScanning) {
                    int height = panelSurfaceLightEffect.baseLevel;
                    if (height > 0) {
                        float reach = height * f * 1.15f;
                        if ((reach - (f * 0.5f)) >= height) {
                            panelSurfaceLightEffect.isScanning = true;
                            ParticleEmitter scanEmitter = panelSurfaceLightEffect.scanParticleEmitter;
                            // isScanning is set even without a scan emitter, so in that case the
                            // emit rate and animation 10000 are skipped, and the check does not
                            // run again while the flag stays set.
                            if (scanEmitter != null) {
                                scanEmitter.emitRate = panelSurfaceLightEffect.arcSegmentCount;
                                panelSurfaceLightEffect.startAnimation(10000);
                            }
                        }
                    }
                }
                // The humps get f capped at 1, so an overshoot past 1 is not passed on.
                panelSurfaceLightEffect.updateHumps(f > 1.0f ? 1.0f : f);
                if (panelSurfaceLightEffect.sideGradientFactor > 0.0f) {
                    // HDR is turned on only while the side gradient factor is positive, with a
                    // ratio from CommonCalls.interpolate of f and that factor.
                    float hdrRatio = CommonCalls.interpolate(1.0f, f, panelSurfaceLightEffect.sideGradientFactor, 1.0f);
                    paint = panelSurfaceLightEffect.arcPaint;
                    if (paint != null) {
                        SystemUtils.setPaintHdrInfo(paint, true, hdrRatio);
                        return;
                    }
                    return;
                }
                return;
            default:
                // The blur scale grows linearly from 1 at f = 0 to 1 + scanAlphaFactor at f = 1;
                // with a factor of 0.2, f = 0.5 gives 1.1.
                BlurNode blurNode = panelSurfaceLightEffect.arcEmitter;
                if (blurNode != null) {
                    blurNode.blur.setScale((panelSurfaceLightEffect.scanAlphaFactor * f) + 1.0f);
                    return;
                }
                return;
        }
    }
}
