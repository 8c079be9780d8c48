/*
 * Base surface light in color mode 301 that sets up the shader and animators, then the outer glow
 * with a null argument.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public class CardSurfaceLightEffect extends BaseSurfaceLightEffect {
    public CardSurfaceLightEffect(Context context) {
        super(context, 301, 1.0f);
        setupShader();
        setupAnimators();
        setupOuterGrow(null);
    }
}
