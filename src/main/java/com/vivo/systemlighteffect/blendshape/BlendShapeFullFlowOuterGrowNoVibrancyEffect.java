/*
 * Reuses the plain full-flow outer-grow effect without vibrancy, and sets isClockwise to true once
 * the superclass constructor returns.
 */
package com.vivo.systemlighteffect.blendshape;

import android.content.Context;

import com.vivo.systemlighteffect.jalnetor.outergrow.FullFlowOuterGrowEffect;

public class BlendShapeFullFlowOuterGrowNoVibrancyEffect extends FullFlowOuterGrowEffect {
    public BlendShapeFullFlowOuterGrowNoVibrancyEffect(Context context) {
        super(context);
        isClockwise = true;
    }
}
