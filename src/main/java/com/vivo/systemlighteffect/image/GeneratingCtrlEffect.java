/*
 * A surface light effect that draws its base content inside an offscreen layer padded 200 pixels
 * on every side of its bounds; when effect debug parameters are on, it first reads its brightness
 * from a persisted system property.
 */
package com.vivo.systemlighteffect.image;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemProperties;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import app.effect.SystemEffectProperties;

import app.lighteffect.SpringInterpolator;

/**
 * 图片生成Effect
 */

public class GeneratingCtrlEffect extends BaseSurfaceLightEffect {
    public float brightness = 1;

    public GeneratingCtrlEffect(Context context) {
        super(context);
        new SpringInterpolator();
        new SpringInterpolator();
        useLayer = false;
    }

    @Override
    public final void draw(Canvas canvas) {
        // The padding keeps drawing up to 200 px outside the view bounds inside the layer, and
        // canvas.restore() below pops this layer again.
        canvas.saveLayer(getLeft() - 200, getTop() - 200, getRight() + 200, getBottom() + 200, null, Canvas.ALL_SAVE_FLAG);
        if (SystemEffectProperties.isEffectParamsEnabled()) {
            // An unset property falls back to the current value as text (1 gives "1.0"), so
            // brightness stays the same.
            brightness = Float.parseFloat(SystemProperties.get("persist.debug.systemeffect.generatingctrl.brightness", "" + brightness));
            // 调试参数模式下此处总是抛出异常
            throw null;
        }
        super.draw(canvas);
        canvas.restore();
    }
}
