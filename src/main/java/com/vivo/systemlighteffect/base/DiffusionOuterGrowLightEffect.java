/*
 * Abstract base for an outer-grow light effect that stores the given type and strength plus a
 * radius and its diameter (radius 10 gives diameter 20); renderer starts null.
 */
package com.vivo.systemlighteffect.base;

import android.content.Context;

import lighteffect2.BackgroundDiffusionEffect;

public abstract class DiffusionOuterGrowLightEffect extends BaseOuterGrowEffect {
    public BackgroundDiffusionEffect renderer;

    public final float radius;
    public final float diameter;

    public DiffusionOuterGrowLightEffect(Context context, int type, float strength, float radius) {
        super(context);
        this.type = type;
        this.strength = strength;
        this.radius = radius;
        this.diameter = radius * 2;
    }
}
