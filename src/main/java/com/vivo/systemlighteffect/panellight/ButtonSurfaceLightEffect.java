/*
 * Base surface light with default settings, which sets up the shared shader and then its
 * animators.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public class ButtonSurfaceLightEffect extends BaseSurfaceLightEffect {
    public ButtonSurfaceLightEffect(Context context) {
        super(context);
        setupShader();
        setupAnimators();
    }
}
