/*
 * Sets up a surface light effect's shader, animators and outer grow driven by a gradient-parent
 * delegate, then zeroes the grow node's diffusion width and height scales when that node exists.
 */
package com.vivo.systemlighteffect.blendshape;

import android.content.Context;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import gradientparent.BlendShapeGradientParentDelegate;

public class BlendShapeGradientParentEffect extends BaseSurfaceLightEffect {
    public BlendShapeGradientParentEffect(Context context) {
        super(context);
        setupSurfaceShader();
        setupAnimators();
        setupOuterGrow(new BlendShapeGradientParentDelegate(this));
        if (growNode != null) {
            growNode.setDiffusionWidthScale(0f);
            growNode.setDiffusionHeightScale(0f);
        }
    }
}
