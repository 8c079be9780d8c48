/*
 * Turns numeric color-plate ids into cached RGB samples, builds and caches per-layout sets of
 * eight spring-path ball generators, and advances those balls each frame. A caller gets the shared
 * instance, sets the screen size and layoutType, and fetches balls with getBalls and a plate with
 * getColorPlate. It then calls updateBalls with an animation time to fill per-ball color and {min,
 * max, position} arrays, optionally blended from a starting snapshot. The static plateFilters
 * table supplies a two-float filter per request through getPlateColorFilter, with (1, 1) as the
 * default.
 */
package com.vivo.systemlighteffect.basecolorplate;

import android.graphics.Color;

import androidx.preference.CommonCalls;

import app.device.SystemUtils;
import app.spring.path.ArcPathShape;
import app.spring.path.SpringPathGenerator;
import app.spring.path.SpringSample;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import colorplate.ColorPlateValue;

import colorplate.ColorPlateRequest;

public final class BallColorShaderManager {
    private static final String TAG = "BallColorShaderManager";

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully constructed manager to
     * other threads.
     */
    public static volatile BallColorShaderManager instance;

    /**
     * Shared table of per-request filter pairs, read here by getPlateColorFilter.
     */
    public static final Map plateFilters = new BallColorShaderManager$1();


    /**
     * Spreads the input colors evenly over exactly six outputs, mixing A, R, G and B linearly
     * between neighbours. Output i sits at position i*(n-1)/5 in the input: with two inputs,
     * output 1 is 20% of the way from the first to the second, and output 5 is the second exactly.
     * Empty input logs a warning and returns an empty array; one color is repeated six times.
     */
    public static int[] interpolateColors(int[] inputColors) {
        if (inputColors.length < 1) {
            SystemUtils.logWarn(TAG, "inputColors should not be null or empty");
            return new int[0];
        }

        if (inputColors.length == 1) {
            int[] result = new int[6];
            Arrays.fill(result, inputColors[0]);
            return result;
        }

        int[] result = new int[6];
        float steps = 5f / (inputColors.length - 1);

        for (int i = 0; i < 6; i++) {
            float pos = i / steps;

            int index = (int) pos;
            // The final output lands at index n-1, which has no following color to mix with, so it
            // copies the last input directly.
            if (index >= inputColors.length - 1) {
                result[i] = inputColors[inputColors.length - 1];
                continue;
            }

            float ratio = pos - index;

            int color1 = inputColors[index];
            int color2 = inputColors[index + 1];

            // Shifts and 0xFF masks split the packed ARGB int. The mask removes the sign bits that
            // an arithmetic shift copies in for opaque colors.
            int a1 = (color1 >> 24) & 0xFF;
            int r1 = (color1 >> 16) & 0xFF;
            int g1 = (color1 >> 8) & 0xFF;
            int b1 = color1 & 0xFF;

            int a2 = (color2 >> 24) & 0xFF;
            int r2 = (color2 >> 16) & 0xFF;
            int g2 = (color2 >> 8) & 0xFF;
            int b2 = color2 & 0xFF;

            int a = Math.round(a1 + (a2 - a1) * ratio);
            int r = Math.round(r1 + (r2 - r1) * ratio);
            int g = Math.round(g1 + (g2 - g1) * ratio);
            int b = Math.round(b1 + (b2 - b1) * ratio);

            // Pins each rounded channel to 0..255 before repacking.
            a = Math.max(0, Math.min(255, a));
            r = Math.max(0, Math.min(255, r));
            g = Math.max(0, Math.min(255, g));
            b = Math.max(0, Math.min(255, b));

            result[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }

        return result;
    }

    /**
     * Defaults used by createBalls until a caller sets the real screen size.
     */
    public int screenWidth = 1080;
    public int screenHeight = 2400;
    /**
     * Indexes the four-slot ball caches, so it must stay 0..3. A value of 0 picks the 600 ms
     * spring duration, and 3 sizes the radius from the shorter screen side.
     */
    public int layoutType = 0;

    /**
     * Plate id (boxed Integer) mapped to its built SpringSample; getColorPlate only adds to it.
     */
    public final HashMap plateCache = new HashMap<>();

    // Ball sets, cached per layout type (0..3)
    public final SpringPathGenerator[][] normalBalls =
            new SpringPathGenerator[4][];
    public final SpringPathGenerator[][] darkBalls =
            new SpringPathGenerator[4][];

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both saw
     * null from each creating a manager.
     */
    public static BallColorShaderManager getInstance() {
        if (instance == null) {
            synchronized (BallColorShaderManager.class) {
                if (instance == null) {
                    instance = new BallColorShaderManager();
                }
            }
        }
        return instance;
    }

    /**
     * On an exact miss, this sets the request's temperature to zero and looks up again. That
     * changes the caller's request object, and the log shows the zeroed value. A second miss
     * returns a fresh (1, 1); a hit returns the instance held in the table.
     */
    public static ColorPlateValue getPlateColorFilter(ColorPlateRequest colorPlateConfig) {
        ColorPlateValue ballConfig = new ColorPlateValue(1f, 1f);
        ColorPlateValue ballConfigTemp = (ColorPlateValue) plateFilters.get(colorPlateConfig);
        if (ballConfigTemp == null) {
            colorPlateConfig.temperature = 0;
            ballConfigTemp = (ColorPlateValue) plateFilters.get(colorPlateConfig);
        }
        if (ballConfigTemp != null) {
            ballConfig = ballConfigTemp;
        }
        SystemUtils.logDebug(TAG, "getPlateColorFilter: " + colorPlateConfig + " / " + ballConfig);
        return ballConfig;
    }

    /**
     * Linear mix of the first three channels: percent 0 gives start, 1 gives end, and 0.25 gives
     * 75% start plus 25% end. Arrays shorter than three throw.
     */
    public static float[] blendRgb(float[] start, float[] end, float percent) {
        float[] result = new float[3];
        for (int j = 0; j < 3; j++) {
            result[j] = (1.0f - percent) * start[j] + end[j] * percent;
        }
        return result;
    }

    /**
     * Advances every non-null ball for one frame at animationTime. A spring sample sets its color
     * position, a sine wave scales its position, and a 40-second table sets its min and max.
     * Results go to endBallColor[i] and endBallState[i]. When start arrays and a non-negative
     * progress are given, the results are blended from the start values instead.
     */
    public static void updateBalls(SpringPathGenerator[] springPathGenerators,
                            SpringSample plate, long animationTime, float[][] startBallColor,
                            float[][] startBallState, float normalProgress, float[][] endBallColor, float[][] endBallState) {
        int length0 = springPathGenerators.length;
        boolean isFloatingMode = true;
        // Written as !(p >= 0) so that a NaN progress also turns blending off.
        if (startBallColor == null || startBallState == null || !(normalProgress >= 0)) {
            isFloatingMode = false;
        }
        // Balls beyond the shortest array are skipped. The start arrays are not counted here, so
        // in blending mode they need at least this many rows.
        int length = Math.min(length0, Math.min(endBallColor.length, endBallState.length));
        for (int i = 0; i < length; i++) {
            SpringPathGenerator generator = springPathGenerators[i];
            if (generator != null) {
                // 处理弹性曲线
                long duration = animationTime % generator.totalDuration;
                // Each spring sample covers 500 ms of the looped duration. At 1250 ms, step is 2
                // and realT is 250, so samples[3], samples[2] and fraction 0.5 go to
                // CommonCalls.interpolate. A negative animationTime leaves a negative remainder,
                // caught by the result < 0 branch; steps past the last sample hold it.
                long step = duration / 500;
                long realT = duration % 500;
                int result = (int) step;
                int result2 = result + 1;
                int lastPos = generator.sampleCount - 1;
                if (result >= lastPos) {
                    generator.velocity = generator.samples[lastPos];
                } else if (result < 0) {
                    generator.velocity = generator.samples[0];
                } else if (realT == 0) {
                    generator.velocity = generator.samples[result];
                } else {
                    generator.velocity = CommonCalls.interpolate(generator.samples[result2],
                            generator.samples[result], realT / 500f, generator.samples[result]);
                }
                // Sine with a 5000 ms period, shifted by frequencyMillis and mapped from -1..1
                // onto 0.9..1.1. A sum of 1250 ms gives sin(pi/2) = 1 and a factor of 1.1.
                float position = (float) (Math.sin((float) ((animationTime + generator.frequencyMillis)
                        % 5000L * 2 * Math.PI / 5000L)) + 1) / 2 * (1.1f - 0.9f) + 0.9f;
                float basePosition = generator.initialPosition;
                // Scales initialPosition by that factor, bounded to 0.9 to 1.1 times it.
                generator.position = Math.max(basePosition * 0.9f, Math.min(basePosition * 1.1f, basePosition * position));
                // 处理球的最大最小边界点
                duration = animationTime % 40000L;
                // Bounds loop every 40000 ms in 500 ms steps, and points holds min/max pairs, so
                // the step index is doubled. At 41250 ms: step 2, result 4, result2 6, fraction
                // 0.5, min from points[4] and points[6], max from points[5] and points[7].
                step = duration / 500;
                realT = duration % 500;
                result = (int) step;
                result *= 2;
                result2 = ((int) step + 1) * 2;
                // Index of the last pair's min; steps reaching it hold the final pair.
                lastPos = (generator.pointCount - 2);
                if (result >= lastPos) {
                    generator.minValue = generator.points[lastPos];
                    generator.maxValue = generator.points[generator.pointCount - 1];
                } else if (result < 0) {
                    generator.minValue = generator.points[0];
                    generator.maxValue = generator.points[1];
                } else if (realT == 0) {
                    generator.minValue = generator.points[result];
                    generator.maxValue = generator.points[result + 1];
                } else {
                    float percent = realT / 500f;
                    float point1 = generator.points[result];
                    float nextPoint = generator.points[result2];
                    generator.minValue = CommonCalls.interpolate(nextPoint, point1, percent, point1);
                    float point2 = generator.points[result2 + 1];
                    float point3 = generator.points[result + 1];
                    generator.maxValue = CommonCalls.interpolate(point2, point3, percent, point3);
                }
                // 处理颜色拟合
                float velocity = generator.velocity;
                float[][] colors = plate.points;
                int length1 = colors.length;
                float[] color;
                // Velocity is a wrapping position along the plate's colors. Within 0.001 of a
                // whole number, it takes that color as is. Otherwise it mixes the floor color and
                // the next one by the fraction: 6.25 over six colors mixes colors 0 and 1 at 0.25.
                if (Math.abs(velocity - Math.round(velocity)) < 0.001f) {
                    int index = Math.round(velocity) % length1;
                    if (index < 0) index += length1;
                    // This is the plate's own row, not a copy, and it may end up stored in
                    // endBallColor.
                    color = colors[index];
                } else {
                    int index = (int) Math.floor(velocity) % length1;
                    // Java's % keeps the dividend's sign, so a negative result is moved back into
                    // range: -0.5 gives floor -1, index 5, next 0 and fraction 0.5.
                    if (index < 0) index += length1;
                    int nextIndex = (index + 1) % length1;

                    float percent = velocity - (float) Math.floor(velocity);
                    color = blendRgb(colors[index], colors[nextIndex], percent);
                }
                // 组装球的状态
                float[] state = new float[]{generator.minValue, generator.maxValue, generator.position};

                // Blends the color and each state value from the start snapshot toward the
                // computed ones by normalProgress. It writes them into the existing
                // endBallState[i] row and also onto the generator.
                if (isFloatingMode) {
                    endBallColor[i] = blendRgb(startBallColor[i], color, normalProgress);

                    float[] endState = endBallState[i];
                    float[] startState = startBallState[i];
                    float current = state[0];
                    endState[0] = startState[0] * (1.0f - normalProgress) + current * normalProgress;
                    endState[1] = state[1] * normalProgress + (1.0f - normalProgress) * startState[1];
                    endState[2] = state[2] * normalProgress + (1.0f - normalProgress) * startState[2];


                    // Writing back exposes the blended values to readers of the generator's
                    // fields. The next frame recomputes all three from time before using them.
                    generator.minValue = endState[0];
                    generator.maxValue = endState[1];
                    generator.position = endState[2];
                } else {
                    endBallColor[i] = color;
                    // Copies into the caller's row, which must already hold at least three floats.
                    System.arraycopy(state, 0, endBallState[i], 0, 3);
                }

            }
        }
    }

    /**
     * Builds eight generators around the screen centre. At the default 1080x2400 and layout 0, the
     * radius is 496.8 and the duration 600. The last two use 0.3 scale and 0.75 duration, giving
     * radius 149.04, a 324x720 area and a duration of 450.
     */
    public final SpringPathGenerator[] createBalls(boolean isDark) {
        float radius = (layoutType == 3 ? Math.min(screenWidth, screenHeight) : screenWidth) * 0.46f;

        float duration = layoutType == 0 ? 600f : 750f;

        return new SpringPathGenerator[]{
                new SpringPathGenerator(duration, 4,
                        new ArcPathShape(screenWidth * 0.5f, screenHeight * 0.5f, radius, screenWidth, screenHeight, -0.39269908169872414, 0f),
                        isDark),
                new SpringPathGenerator(duration, 1,
                        new ArcPathShape(screenWidth * 0.5f, screenHeight * 0.5f, radius, screenWidth, screenHeight, -0.3490658503988659, 0.2f),
                        isDark),
                new SpringPathGenerator(duration, 3,
                        new ArcPathShape(screenWidth * 0.55f, screenHeight * 0.5f, radius, screenWidth, screenHeight, -0.39269908169872414, 0.4f),
                        isDark),
                new SpringPathGenerator(duration, 2,
                        new ArcPathShape(screenWidth * 0.5f, screenHeight * 0.56f, radius, screenWidth, screenHeight, -0.3141592653589793, 0.6f),
                        isDark),
                new SpringPathGenerator(duration, 0,
                        new ArcPathShape(screenWidth * 0.46f, screenHeight * 0.46f, radius, screenWidth, screenHeight, -0.3490658503988659, 0.8f),
                        isDark),
                new SpringPathGenerator(duration, 5,
                        new ArcPathShape(screenWidth * 0.46f, screenHeight * 0.42f, radius, screenWidth, screenHeight, 0.3141592653589793, 0.98f),
                        isDark),
                new SpringPathGenerator(duration * 0.75f, 0,
                        new ArcPathShape(screenWidth * 0.5f, screenHeight * 0.5f, radius * 0.3f, screenWidth * 0.3f, screenHeight * 0.3f, 0.0, 0.3f),
                        isDark),
                new SpringPathGenerator(duration * 0.75f, 5,
                        new ArcPathShape(screenWidth * 0.5f, screenHeight * 0.5f, radius * 0.3f, screenWidth * 0.3f, screenHeight * 0.3f, 0.0, 0.6f),
                        isDark)
        };
    }


    /**
     * Builds each dark or normal set once per layoutType and then reuses it. Later changes to
     * screen size therefore do not reach a set that is already cached.
     */
    public final SpringPathGenerator[] getBalls(boolean isDark) {
        if (isDark) {
            if (darkBalls[layoutType] == null) {
                darkBalls[layoutType] = createBalls(true);
            }
            return darkBalls[layoutType];
        }
        if (normalBalls[layoutType] == null) {
            normalBalls[layoutType] = createBalls(false);
        }
        return normalBalls[layoutType];
    }

    /**
     * Builds and caches a SpringSample for a plate id from seven packed colors: the first six
     * become RGB rows and the seventh a separate RGB. Unknown ids keep the zero-filled array and
     * are still cached.
     */
    public final SpringSample getColorPlate(int plate) {
        if (plateCache.containsKey(plate)) {
            return (SpringSample) plateCache.get(plate);
        }
        SystemUtils.logDebug(TAG, "[initColorPlate] colorPlateId=" + plate);
        int[] colors = new int[7];
        // Ids not matched here fall through the default branches into the 200s and then the 300s.
        // Paired cases such as 101 and 107 share one list.
        switch (plate) {
            case 101:
            case 107:
                colors = new int[]{-14637083, -12610817, -8620299, -2064737, -954004, -1008343, -8816167};
                break;
            case 102:
                colors = new int[]{-13929729, -13929729, -11193345, -13929729, -15294245, -15294245, -14448129};
                break;
            case 103:
                colors = new int[]{-14448129, -14430465, -14448129, -5867009, -234876, -5867009, -4692225};
                break;
            case 104:
                // Plates 104, 203 and 204 spread two colors over the first six slots with
                // interpolateColors and add a fixed seventh.
                int[] colorResult1 = interpolateColors(new int[]{-954004, -1008343});
                colors = new int[]{colorResult1[0], colorResult1[1], colorResult1[2], colorResult1[3], colorResult1[4], colorResult1[5], -8816167};
                break;
            case 105:
                colors = new int[]{-14637083, -12610817, -9011467, -6586139, -954004, -1008343, -8816167};
                break;
            case 106:
                colors = new int[]{-14637083, -13406214, -9282320, -1154158, -1415069, -31670, -8816167};
                break;
            case 108:
                colors = new int[]{-14570003, -12610817, -8289286, -2067038, -954004, -1008343, -8816167};
                break;
            default:
                switch (plate) {
                    case 201:
                        colors = new int[]{-11354392, -11559951, -3038209, -34158, -29077, -80272, -4087041};
                        break;
                    case 202:
                    case 206:
                        colors = new int[]{-15716022, -15785667, -12967347, -12119011, -11786726, -11717100, -13491124};
                        break;
                    case 203:
                        int[] colorResult2 = interpolateColors(new int[]{-5079171, -5335693});
                        colors = new int[]{colorResult2[0], colorResult2[1], colorResult2[2], colorResult2[3], colorResult2[4], colorResult2[5], -8224087};
                        break;
                    case 204:
                        int[] colorResult3 = interpolateColors(new int[]{-11786726, -11717100});
                        colors = new int[]{colorResult3[0], colorResult3[1], colorResult3[2], colorResult3[3], colorResult3[4], colorResult3[5], -13491124};
                        break;
                    case 205:
                        colors = new int[]{-10512978, -9728840, -8158796, -5471086, -5079171, -5335693, -8224087};
                        break;
                    case 207:
                        colors = new int[]{-3216133, -3481351, -2235393, -1908233, -271398, -5168, -2235393};
                        break;
                    case 208:
                        colors = new int[]{-13349543, -13483938, -12501663, -12501663, -11324364, -11582668, -12501663};
                        break;
                    default:
                        switch (plate) {
                            case 301:
                            case 303:
                                colors = new int[]{-3675656, -2171652, -271398, -464428, -3675656, -2171652, -1706241};
                                break;
                            case 302:
                            case 304:
                                colors = new int[]{-13349543, -12501663, -10600645, -10926291, -10600645, -12501663, -12501663};
                                break;
                        }
                }
        }
        // Copies all but the seventh color. Every case yields seven, so this fills the six
        // pointsRgb rows.
        int[] result = new int[colors.length - 1];
        System.arraycopy(colors, 0, result, 0, colors.length - 1);
        float[][] pointsRgb = new float[6][3];
        for (int i = 0; i < result.length; i++) {
            int color = result[i];
            // Color.red, green and blue drop the alpha, and dividing by 255 maps each channel to
            // 0..1, so 255 becomes 1.0.
            pointsRgb[i] = new float[]{((float) Color.red(color)) / 255.0f, ((float) Color.green(color)) / 255.0f, ((float) Color.blue(color)) / 255.0f};
        }
        int lastColor = colors[6];
        float[] lastRgb = new float[]{((float) Color.red(lastColor)) / 255.0f, ((float) Color.green(lastColor)) / 255.0f, ((float) Color.blue(lastColor)) / 255.0f};
        SpringSample springSample = new SpringSample(plate, pointsRgb, lastRgb);
        plateCache.put(plate, springSample);
        return springSample;
    }
}
