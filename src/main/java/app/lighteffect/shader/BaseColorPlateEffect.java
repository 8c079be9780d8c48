/*
 * Feeds a runtime shader, loaded from a raw resource, with animated ball positions, radii and
 * colours plus a background colour, all taken from a ColorConfig simulation. The constructor sets
 * the fixed uniforms from the simulation's colour values. setSurfaceSize hands the surface size to
 * the shared shader manager and rebuilds the balls when the screen state changes. updateUniforms
 * runs once per frame: it advances the animation, packs six or eight balls into flat arrays and
 * uploads them.
 */
package app.lighteffect.shader;

import android.content.Context;

import anim.AssetRuntimeShader;

import app.device.ScreenUtils;

import balls.Ball;

import colorplate.ColorConfig;
import colorplate.ColorPlateValue;

import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.basecolorplate.BallColorShaderManager;

public final class BaseColorPlateEffect extends AssetRuntimeShader {

    /**
     * Owns the state that both methods share: the ball array, screen state, scale, animation data
     * and the flat arrays uploaded as uniforms.
     */
    public final ColorConfig ballSimulation;

    public BaseColorPlateEffect(Context context, int frameCount, float direction) {
        super(context, R.raw.base_color_plate_effect);
        this.ballSimulation = new ColorConfig(context, frameCount, direction);
        // Starts at eight balls; each updateUniforms call sets the count again to six or eight
        // from the screen state.
        setIntUniform("uActualBallNum", 8);
        ColorPlateValue colorValue = this.ballSimulation.colorValue;
        setFloatUniform("uSaturation", colorValue.saturation);
        setFloatUniform("uBrightness", colorValue.brightness);
        setIntUniform("uEnableSelfHardLight", 0);
    }

    public final void setSurfaceSize(int width, int height) {
        ColorConfig simulation = this.ballSimulation;
        BallColorShaderManager shaderManager = simulation.shaderManager;
        shaderManager.width = width;
        shaderManager.height = height;
        int screenState = ScreenUtils.getScreenState(simulation.context);
        // The ball set is only rebuilt when the screen state changes.
        if (screenState != simulation.screenState) {
            simulation.screenState = screenState;
            shaderManager.screenState = screenState;
            int effectType = simulation.effectConfig.type;
            // Effect types 301 and 302 pass true to createBalls; every other type passes false.
            Ball[] createdBalls = shaderManager.createBalls(effectType == 301 || effectType == 302);
            Ball[] balls = simulation.balls;
            // Copies into the existing array rather than replacing it, up to the shorter length,
            // so any slots past the created count keep their earlier balls.
            System.arraycopy(createdBalls, 0, balls, 0, Math.min(createdBalls.length, balls.length));
        }
    }

    public final void updateUniforms() {
        BallColorShaderManager.getInstance();
        // Time wraps every 200000 ms so that it fits an int; for example, 1,234,567 ms gives
        // 34,567.
        int time = (int) (System.currentTimeMillis() % 200000);
        ColorConfig simulation = this.ballSimulation;
        simulation.animationData.update(time);

        // Six balls are used in screen state 0, eight otherwise.
        float[] posAndRadius = simulation.posAndRadius;
        // Ball n fills offsets 3n to 3n+2 with x, y and radius, so ball 2 writes entries 6, 7 and
        // 8; the raw values are also stored back on the Ball.
        for (int index = 0; index < (simulation.screenState == 0 ? 6 : 8); index++) {
            Ball ball = simulation.balls[index];
            float[] values = ((float[][]) simulation.animationData.positions)[index];
            float x = ball.x = values[0];
            float y = ball.y = values[1];
            float radius = ball.radius = values[2];
            // A zero scale is reset to 1 before dividing; with a scale of 2, x = 300 is uploaded
            // as 150.
            if (simulation.scale == 0.0f) {
                simulation.scale = 1.0f;
            }
            int offset = index * 3;
            float scale = simulation.scale;
            posAndRadius[offset] = x / scale;
            posAndRadius[offset + 1] = y / scale;
            posAndRadius[offset + 2] = radius / scale;
        }

        float[] ballColors = simulation.ballColors;
        for (int index = 0; index < (simulation.screenState == 0 ? 6 : 8); index++) {
            float[] color = ((float[][]) simulation.animationData.colors)[index];
            int offset = index * 3;
            ballColors[offset] = color[0];
            ballColors[offset + 1] = color[1];
            ballColors[offset + 2] = color[2];
        }

        float[] animatedBackColor = (float[]) simulation.animationData.backColor;
        float[] backColor = simulation.backColor;
        backColor[0] = animatedBackColor[0];
        backColor[1] = animatedBackColor[1];
        backColor[2] = animatedBackColor[2];

        setFloatUniform("uBallPosAndR", posAndRadius);
        setFloatUniform("uBallColor", ballColors);
        setFloatUniform("uBackColor", backColor);
        // The count matches the loops above, so the shader is told how many packed entries this
        // frame wrote.
        setIntUniform("uActualBallNum", simulation.screenState == 0 ? 6 : 8);
    }
}
