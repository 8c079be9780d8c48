/*
 * Routes animation callbacks to a waves scan light effect, and type picks the branch in each of
 * onEnd, onSizeChanged, onStart and onUpdate. The default onStart swaps the light drawer out for
 * the blur node. The default onEnd sets the blur scale to 1 and swaps them back, so the blur node
 * takes the drawer's place while that animation runs. Size changes store the new size, resize both
 * nodes and recompute shader parameters. Updates fade a shader's alpha, advance shader progress
 * with falling HDR, or grow the blur scale.
 */
package lighteffect2;

import android.graphics.Paint;
import android.graphics.RuntimeShader;

import com.vivo.systemlighteffect.panellight.WavesNoBoundScanLightEffect;

import app.device.SystemUtils;
import app.lighteffect.AnimationEndListener;
import app.lighteffect.AnimationStartListener;
import app.lighteffect.ValueListener;
import graphics.effect.BlurNode;
import graphics.effect.RoundRectNode;
import graphics.effect.SizeListener;

public final class WavesNoBoundScanCallback implements ValueListener, AnimationEndListener, SizeListener, AnimationStartListener {

    public final WavesNoBoundScanLightEffect effect;
    /**
     * Selects the branch in every callback; each switch tests its own values, and anything else
     * takes the default.
     */
    public final int type;

    public WavesNoBoundScanCallback(WavesNoBoundScanLightEffect wavesNoBoundScanLightEffect, int type) {
        this.type = type;
        this.effect = wavesNoBoundScanLightEffect;
    }

    @Override
    public final void onEnd() {
        Paint paint;
        switch (this.type) {
            case 1:
                WavesNoBoundScanLightEffect wavesNoBoundScanLightEffect = this.effect;
                wavesNoBoundScanLightEffect.getClass();
                RuntimeShader runtimeShader = wavesNoBoundScanLightEffect.shader3;
                if (runtimeShader != null) {
                    // The alpha product is 0, the value onUpdate case 0 reaches at f = 1.
                    runtimeShader.setFloatUniform("uAlpha", 0.0f * wavesNoBoundScanLightEffect.gradientFadeFactor);
                    return;
                }
                return;
            case 6:
                WavesNoBoundScanLightEffect waveEffect = this.effect;
                // Progress goes back to 0 and HDR is turned off at ratio 1, undoing what onUpdate
                // case 5 sets on each frame.
                waveEffect.updateShaderProgress(0.0f);
                paint = waveEffect.paint;
                if (paint != null) {
                    SystemUtils.setPaintHdrInfo(paint, false, 1.0f);
                    return;
                }
                return;
            default:
                WavesNoBoundScanLightEffect scanEffect = this.effect;
                scanEffect.getClass();
                BlurNode blurNode = scanEffect.blurNode;
                if (blurNode != null) {
                    // With the factor multiplied by 0, the scale is exactly 1, the default
                    // onUpdate value at f = 0.
                    blurNode.blur.setScale((((scanEffect.pulseRadius - 0.0f) * 0.0f) + 1.0f) + 0.0f);
                }
                // Reverses the default onStart swap: the blur node leaves and the light drawer
                // returns.
                scanEffect.removeNode(scanEffect.blurNode);
                scanEffect.addNode(scanEffect.lightDrawer);
                return;
        }
    }

    @Override
    public final void onSizeChanged(int width, int height) {
        // Both branches do the same work and differ only in the log text; unlike the panel
        // callback, sizeX and sizeY take the passed width and height directly.
        switch (this.type) {
            case 2:
                WavesNoBoundScanLightEffect wavesNoBoundScanLightEffect = this.effect;
                wavesNoBoundScanLightEffect.getClass();
                SystemUtils.logDebug("WavesNoBoundScanLightEffect", "[setOnSizeChangedListener] mScanNode w:" + width + ", h:" + height);
                wavesNoBoundScanLightEffect.sizeX = width;
                wavesNoBoundScanLightEffect.sizeY = height;
                RoundRectNode roundRectNode = wavesNoBoundScanLightEffect.lightDrawer;
                if (roundRectNode != null) {
                    roundRectNode.width = width;
                    roundRectNode.height = height;
                    roundRectNode.ry = roundRectNode.rx = wavesNoBoundScanLightEffect.cornerRadius;
                }
                BlurNode blurNode = wavesNoBoundScanLightEffect.blurNode;
                if (blurNode != null) {
                    blurNode.setOffset(wavesNoBoundScanLightEffect.getLeft(), wavesNoBoundScanLightEffect.getTop());
                    // setSize reads sizeX and sizeY, so they are stored before this call.
                    blurNode.setSize(wavesNoBoundScanLightEffect.sizeX, wavesNoBoundScanLightEffect.sizeY);
                }
                wavesNoBoundScanLightEffect.initShaderParams();
                return;
            default:
                WavesNoBoundScanLightEffect waveEffect = this.effect;
                waveEffect.getClass();
                SystemUtils.logDebug("WavesNoBoundScanLightEffect", "[setOnSizeChangedListener] mBlurNode w:" + width + ", h:" + height);
                waveEffect.sizeX = width;
                waveEffect.sizeY = height;
                RoundRectNode rectNode = waveEffect.lightDrawer;
                if (rectNode != null) {
                    rectNode.width = width;
                    rectNode.height = height;
                    rectNode.ry = rectNode.rx = waveEffect.cornerRadius;
                }
                BlurNode blur = waveEffect.blurNode;
                if (blur != null) {
                    blur.setOffset(waveEffect.getLeft(), waveEffect.getTop());
                    blur.setSize(waveEffect.sizeX, waveEffect.sizeY);
                }
                waveEffect.initShaderParams();
                return;
        }
    }

    @Override
    public final void onStart() {
        switch (this.type) {
            case 4:
                WavesNoBoundScanLightEffect wavesNoBoundScanLightEffect = this.effect;
                // Type 4 only checks that the effect is non-null, by calling getClass.
                wavesNoBoundScanLightEffect.getClass();
                return;
            default:
                WavesNoBoundScanLightEffect waveEffect = this.effect;
                waveEffect.removeNode(waveEffect.lightDrawer);
                waveEffect.addNode(waveEffect.blurNode);
                return;
        }
    }

    @Override
    public final void onUpdate(float f) {
        int mode = this.type;
        Paint paint = null;
        WavesNoBoundScanLightEffect wavesNoBoundScanLightEffect = this.effect;
        switch (mode) {
            case 0:
                wavesNoBoundScanLightEffect.getClass();
                // f is capped at 1 so that 1 − f never goes below 0; f = 0.4 gives 0.6 of
                // gradientFadeFactor.
                if (f > 1.0f) {
                    f = 1.0f;
                }
                RuntimeShader runtimeShader = wavesNoBoundScanLightEffect.shader3;
                if (runtimeShader != null) {
                    runtimeShader.setFloatUniform("uAlpha", (1.0f - f) * wavesNoBoundScanLightEffect.gradientFadeFactor);
                    return;
                }
                return;
            case 5:
                wavesNoBoundScanLightEffect.updateShaderProgress(f);
                // The HDR ratio falls from 1 + pulseScale at f = 0 to 1 at f = 1; with a
                // pulseScale of 2, f = 0.5 gives 2.
                float hdrRatio = 1.0f + ((1.0f - f) * wavesNoBoundScanLightEffect.pulseScale);
                paint = wavesNoBoundScanLightEffect.paint;
                if (paint != null) {
                    SystemUtils.setPaintHdrInfo(paint, true, hdrRatio);
                    return;
                }
                return;
            default:
                wavesNoBoundScanLightEffect.getClass();
                if (f > 1.0f) {
                    f = 1.0f;
                }
                BlurNode blurNode = wavesNoBoundScanLightEffect.blurNode;
                if (blurNode != null) {
                    // After the cap, the scale runs from 1 to 1 + pulseRadius; with a pulseRadius
                    // of 3, f = 0.5 gives 2.5.
                    blurNode.blur.setScale((((wavesNoBoundScanLightEffect.pulseRadius - 0.0f) * f) + 1.0f) + 0.0f);
                    return;
                }
                return;
        }
    }
}
