/*
 * A canvas effect with no nodes of its own. Its layout forwards the new size and position to the
 * base effect and logs them under the DiffuseLightEffect tag.
 */
package com.vivo.systemlighteffect.ambientlight;

import util.LogFormatter;

import android.content.Context;

import java.util.HashMap;

import app.worker.BaseCanvasEffect;

import app.device.SystemUtils;

/**
 * 环境光实现效果类
 */
public class DiffuseLightEffect extends BaseCanvasEffect {

    public DiffuseLightEffect(Context context) {
        super(context);
        new HashMap<>(2);
    }

    @Override
    public final void layout(int width, int height, int left, int top) {
        super.layout(width, height, left, top);

        String sizeChangeInfo = LogFormatter.format(width, height, "onSizeChanged:", " h", "oldw ").append(left).append(" oldh").append(top).toString();
        SystemUtils.logDebug("DiffuseLightEffect", sizeChangeInfo);
    }



}
