/*
 * Forwards size and time updates to a global light effect. A size change makes the effect's mesh
 * node cover the whole area, starting at the origin. Each time update goes to one target, which
 * the mode chooses.
 */
package app.light;

import com.vivo.systemlighteffect.globallight.GlobalLightWithWarpingCanvasEffect;

import app.lighteffect.ValueListener;

import graphics.effect.DrawNode;
import graphics.effect.SizeListener;

public final class GlobalLightController implements SizeListener, ValueListener {

    private final static int EFFECT_SHADOW = 1;

    public final GlobalLightWithWarpingCanvasEffect effect;
    public final int mode;

    public GlobalLightController(GlobalLightWithWarpingCanvasEffect effect, int mode) {
        this.mode = mode;
        this.effect = effect;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        DrawNode meshEffect = effect.meshEffect;
        meshEffect.x = 0f;
        meshEffect.y = 0f;
        meshEffect.width = width;
        meshEffect.height = height;
    }

    @Override
    public void onUpdate(float time) {
        // Mode 1 writes the time into the shader's "time" uniform. Any other mode writes it into
        // the mesh node instead.
        switch (mode) {
            case EFFECT_SHADOW:
                effect.shader.setFloatUniform("time", time);
                break;
            default:
                effect.meshEffect.time = time;
                break;
        }
    }
}
