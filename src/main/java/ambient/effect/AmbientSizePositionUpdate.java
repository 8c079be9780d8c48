/*
 * Resizes and moves an existing ambient node found by effectId, then refreshes the
 * AmbientLightEffect. The node type decides how the centre is used. Types 1 and 4 take the centre
 * directly as the renderer offset. Type 2 goes through setPosition with half the size as the
 * second pair. Type 3 fixes direction to 5 and offsets the renderer by half the node's size. Other
 * types are only refreshed, and an unknown id does nothing at all.
 */
package ambient.effect;

import android.graphics.RuntimeShader;
import android.graphics.Shader;

import app.device.SystemUtils;
import graphics.effect.DrawNode;
import ambient.effect2.AmbientEffectNode;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import java.util.function.Consumer;

public final class AmbientSizePositionUpdate implements Consumer {
    public final float centerX;

    public final float centerY;

    public final float effectHeight;

    public final float effectWidth;
    public final int effectId;

    public AmbientSizePositionUpdate(float effectWidth, float effectHeight, float centerX, float centerY, int effectId) {
        this.effectId = effectId;
        this.effectWidth = effectWidth;
        this.effectHeight = effectHeight;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        AmbientLightEffect ambientLightEffect = (AmbientLightEffect) obj;
        // A null effect throws NullPointerException here, before anything is logged.
        ambientLightEffect.getClass();
        int effectId = this.effectId;
        float effectWidth = this.effectWidth;
        float effectHeight = this.effectHeight;
        float centerX = this.centerX;
        float centerY = this.centerY;
        SystemUtils.logDebug("AmbientLightEffect", "updateAmbientLightSizeAndPosition" + effectId + ",effectWidth=" + effectWidth + ",effectHeight=" + effectHeight + ",centerX=" + centerX + ",centerY=" + centerY);
        AmbientEffectNode ambientEffectNode = (AmbientEffectNode) ambientLightEffect.effectMap.get(effectId);
        if (ambientEffectNode != null) {
            DrawNode drawNode = ambientEffectNode.renderer;
            int type = ambientEffectNode.type;
            if (type != 1) {
                if (type == 2) {
                    ambientEffectNode.setSize(effectWidth, effectHeight);
                    // For example, width 200 and height 100 give a pos pair of 100 and 50.
                    ambientEffectNode.setPosition(centerX, centerY, effectWidth / 2.0f, effectHeight / 2.0f);
                } else if (type == 3) {
                    ambientEffectNode.setSize(effectWidth, effectHeight);
                    ambientEffectNode.direction = 5;
                    Shader shader = ambientEffectNode.shader;
                    // The direction field is set either way, but the uniform is pushed only when
                    // the shader is a RuntimeShader.
                    if (shader instanceof RuntimeShader) {
                        ((RuntimeShader) shader).setIntUniform("direction", 5);
                    }
                    // The offset uses the node's width and height as they stand after setSize. For
                    // example, width 200 and centerX 300 give offsetX 200.
                    float offsetX = centerX - (ambientEffectNode.width / 2.0f);
                    ambientEffectNode.offsetX = offsetX;
                    float offsetY = centerY - (ambientEffectNode.height / 2.0f);
                    ambientEffectNode.offsetY = offsetY;
                    drawNode.setOffset(offsetX, offsetY);
                } else if (type == 4) {
                    ambientEffectNode.setSize(effectWidth, effectHeight);
                    drawNode.setOffset(centerX, centerY);
                }
            } else {
                ambientEffectNode.setSize(effectWidth, effectHeight);
                drawNode.setOffset(centerX, centerY);
            }
            // Refresh runs for every node found, including types outside 1 to 4 whose geometry is
            // left untouched.
            ambientLightEffect.refresh();
        }
    }
}
