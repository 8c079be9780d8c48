/*
 * A canvas effect that adds no drawing nodes of its own beyond what the base constructor sets up.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.Paint;

import app.worker.BaseCanvasEffect;

public class AmbientLightEffectTest extends BaseCanvasEffect {

    public AmbientLightEffectTest(Context context) {
        super(context);

        new Paint();
    }
}
