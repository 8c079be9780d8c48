/*
 * Connects size and draw callbacks to a BaseLightEffect. A size change marks the effect's bounds
 * dirty, refreshes its screen size from the window manager and, when debug text is on, sets a size
 * message. The next apply call then pushes uniforms through the effect's shadowHolder once and
 * clears the flag, so onSizeChanged must run before apply has anything to do.
 */
package anim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.WindowManager;

import app.device.SystemEffectFlags;
import com.vivo.systemlighteffect.base.BaseLightEffect;

import graphics.effect.CanvasClip;
import graphics.effect.SizeListener;

import util.LogFormatter;

public final class LightEffectCallback implements SizeListener, CanvasClip {

    public final BaseLightEffect effect;

    public LightEffectCallback(BaseLightEffect owner) {
        this.effect = owner;
    }

    @Override
    public void apply(Canvas canvas) {
        BaseLightEffect effect = this.effect;
        // The flag is cleared only after a holder exists, so a size change seen before
        // shadowHolder is set is retried on a later draw.
        if (effect.boundsDirty) {
            AnimationHandle handle = effect.shadowHolder;
            if (handle != null) {
                handle.updateUniforms();
                effect.boundsDirty = false;
            }
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
        BaseLightEffect effect = this.effect;
        effect.boundsDirty = true;
        // The WindowManager is fetched once and cached on the effect; with no context, screenWidth
        // and screenHeight keep their previous values.
        if (effect.windowManager == null) {
            Context c = effect.context;
            if (c != null) {
                effect.windowManager = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
            }
        }
        if (effect.windowManager != null) {
            Rect bounds = effect.windowManager.getCurrentWindowMetrics().getBounds();
            effect.screenWidth = bounds.width();
            effect.screenHeight = bounds.height();
        }
        if (SystemEffectFlags.isDebugTextEnabled()) {
            // Effects whose name contains "OuterGrow" draw the debug text at the origin, all
            // others at (100, 100).
            if (effect.name.contains("OuterGrow")) {
                effect.debugText = LogFormatter.format(width, height, "SizeChanged w:", " h:", " view:")
                    + effect.name;
                effect.debugX = 0F;
                effect.debugY = 0F;
            } else {
                effect.debugText = LogFormatter.format(width, height, "SizeChanged w:", " h:", " view:")
                    + effect.name;
                effect.debugX = 100F;
                effect.debugY = 100F;
            }
        }
    }
}
