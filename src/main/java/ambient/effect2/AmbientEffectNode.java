/*
 * Holds the paint, shader, shape renderer and the appear and hide animations for one ambient light
 * shape, and keeps them in step as size, position, radius, blur, HDR ratio and duration change.
 * The constructor picks a CircleNode for type 1, an EllipseNode for type 4 and a RoundRectNode for
 * any other type. initPaint then gives the paint a white color, a radial gradient or a
 * RuntimeShader gradient, adds HDR and blur, and leaves it at alpha 0. EffectAnimationCallback
 * reads and writes this node's public fields on every frame, so setSize should run before
 * setPosition and initPaint, since both read width and height.
 */
package ambient.effect2;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RuntimeShader;
import android.graphics.Shader;
import android.view.animation.PathInterpolator;

import com.vivo.systemlighteffect.R;

import app.ui.text.ConfigReader;

import app.device.SystemUtils;
import app.lighteffect.AnimationItem;

import graphics.effect.CircleNode;
import graphics.effect.DrawNode;
import graphics.effect.EllipseNode;
import graphics.effect.RoundRectNode;

import lighteffect2.AmbientEffectCallback;

import java.math.BigDecimal;

import transition.EffectTransition;

public final class AmbientEffectNode {
    public int alpha;
    /**
     * Notified when the hide animation ends or a hide frame gets NaN progress. Only the end of the
     * appear animation (callback mode 1) goes to endListener instead.
     */
    public EffectTransition animationEndListener;
    public final AnimationItem appearAnimation;
    public float blurRadius;
    /**
     * RGBA rows, one per gradient stop, sent to the runtime shader by setColorUniforms. A row
     * count from 2 to 10 selects which uniform pair gets written.
     */
    public float[][] colorStops;
    /**
     * Written by setPosition and read by the type 2 frames: 0 and 2 are horizontal, 1 and 3 are
     * vertical, and 5 means no axis, in which case frames change only alpha.
     */
    public int direction;
    public int duration;
    public float hdrRatio;
    public float height;
    public final AnimationItem hideAnimation;
    /**
     * Lower bound of the animated size: the radius floor for circle and ellipse, and half the side
     * of the smallest square for round-rect shapes.
     */
    public float inset;
    public AmbientEffectCallback endListener;
    /**
     * Last positive appear progress, or 1 after setDuration(0). Hide frames scale size and alpha
     * by it, so a hide that interrupts a partial appear starts from where the appear stopped.
     */
    public float lastAppearValue;
    /**
     * Top-left corner of the full-size shape, set by setPosition; animation frames place the
     * renderer relative to it.
     */
    public float offsetX;
    public float offsetY;
    public final DrawNode renderer;
    /**
     * Multiplied by progress to give the RoundRectNode rx and ry corner radii in round-rect
     * frames, which reach travelX and travelY at full progress.
     */
    public float travelX;
    public float travelY;
    public float width;

    public Shader shader;
    public final Context context;
    public final Paint paint;
    public final int type;
    public int startColor;
    public int endColor;
    public float radius;
    /**
     * Stop positions shared by the radial gradient and the runtime shader steps uniform.
     * RadialGradient needs them to match colors in length.
     */
    public float[] colorSteps;
    public int[] colors;
    public int effectId;

    public AmbientEffectNode(Context context, int type) {
        hdrRatio = 1.2f;
        duration = 200;
        inset = 0.0f;
        startColor = Color.parseColor("#ffffff");
        endColor = Color.parseColor("#ffffff");
        colorSteps = new float[]{0.0f, 1.0f};
        alpha = 255;
        // Both entries are opaque here because alpha is still 255. For type 4, initPaint rewrites
        // them with the end color fully transparent.
        colors = new int[]{Color.argb(255, Color.red(startColor), Color.green(startColor), Color.blue(startColor)),
                Color.argb(alpha, Color.red(endColor), Color.green(endColor), Color.blue(endColor))};
        colorStops = new float[][]{new float[]{1.0f, 1.0f, 1.0f, 0.8f}, new float[]{1.0f, 1.0f, 1.0f, 0.2f}};
        blurRadius = 100.0f;
        paint = new Paint();
        // The appear item gets callback modes 0 and 1 and the hide item modes 2 and 3.
        // EffectAnimationCallback treats mode 0 as appear frames and mode 1 as the appear end, and
        // sends every other mode down the hide paths.
        appearAnimation = new AnimationItem(0, 200, new EffectAnimationCallback(this, 0), new EffectAnimationCallback(this, 1));
        hideAnimation = new AnimationItem(0, duration, new EffectAnimationCallback(this, 2), new EffectAnimationCallback(this, 3));
        this.type = type;
        this.context = context;
        if (type == 1) {
            renderer = new CircleNode(paint);
        } else if (type == 4) {
            renderer = new EllipseNode(paint);
        } else {
            renderer = new RoundRectNode(paint);
        }
        // Both animations use the same cubic curve, with control points (0.25, 0.45) and (0.3,
        // 1.0).
        appearAnimation.interpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
        hideAnimation.interpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
    }

    public final void enableVibrancy() {
        // Sets the vibrancy flag on the paint by reflection through SystemUtils.invokeMethod
        // rather than by a direct call.
        SystemUtils.invokeMethod(paint, "setVibrancyEffect", new Class[]{boolean.class}, new Object[]{Boolean.TRUE});
    }

    /**
     * For the runtime-shader branch, the size uniform is taken from width and height now. Later,
     * setSize refreshes it only for type 2.
     */
    public final void initPaint() {
        if (type == 1) {
            paint.setColor(Color.WHITE);
        } else if (type == 4) {
            colors[0] = Color.argb(255, Color.red(startColor), Color.green(startColor), Color.blue(startColor));
            // A fully transparent end color makes the gradient fade out toward the outer stop.
            colors[1] = Color.argb(0, Color.red(endColor), Color.green(endColor), Color.blue(endColor));
            shader = new RadialGradient(renderer.x, renderer.y, radius, colors, colorSteps, Shader.TileMode.CLAMP);
            paint.setShader(shader);
        } else {
            // 创建一个颜色渐变的Shader
            String shaderString = SystemUtils.readRawResourceText(context, R.raw.color_gradient_alpha);
            // The uniform names set here and in EffectAnimationCallback (colorCount, colorsN,
            // stepsN, direction, size, uAlpha) have to match the ones in the raw shader source.
            RuntimeShader shader = new RuntimeShader(shaderString);
            setColorUniforms(shader);
            shader.setIntUniform("direction", 0);
            shader.setFloatUniform("size", width, height);
            // uAlpha 0 and the paint alpha 0 below keep the shape invisible until the first
            // positive appear frame.
            shader.setFloatUniform("uAlpha", 0.0f);
            this.shader = shader;
            paint.setShader(shader);
        }
        // HDR is switched on here with the current ratio even when that ratio is 1, unlike
        // setHdrRatio, which switches it off for 1.
        SystemUtils.setPaintHdrInfo(paint, true, hdrRatio);
        if (blurRadius > 0.0f) {
            paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        }
        paint.setAlpha(0);
    }

    public final AnimationItem getHideAnimation() {
        float appearValue = lastAppearValue;
        AnimationItem animation = hideAnimation;
        if (appearValue < 1.0f && appearValue > 0.0f) {
            // The BigDecimal product is truncated by intValue: duration 200 and appear value 0.4
            // give a hide of 80. When the value is 0 or 1, the hide duration stored earlier is
            // returned unchanged.
            animation.duration = BigDecimal.valueOf(duration).multiply(BigDecimal.valueOf(appearValue)).intValue();
        }
        return animation;
    }

    public final void setBlurRadius(float blurRadius) {
        this.blurRadius = blurRadius;
        // Zero removes the blur; any other value builds a new filter.
        if (blurRadius == 0.0f) {
            paint.setMaskFilter(null);
        } else {
            paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        }
    }

    public final void setRadius(float radius) {
        this.radius = radius;
        if (type == 1) {
            ((CircleNode) renderer).setRadius(radius);
        } else if (type == 4) {
            ((EllipseNode) renderer).radius = radius;
            // A RadialGradient's radius is fixed when it is built, so a new gradient replaces the
            // old one, using the colors as they were last set.
            Shader shader = new RadialGradient(renderer.x, renderer.y, radius, colors, colorSteps, Shader.TileMode.CLAMP);
            this.shader = shader;
            paint.setShader(shader);
        }
    }

    public final void setDuration(int duration) {
        this.duration = duration;
        hideAnimation.duration = duration;
        appearAnimation.duration = duration;
        // Zero duration puts the node straight into its fully shown state, and lastAppearValue 1
        // makes a later hide start from full size with its duration left unscaled.
        if (duration == 0) {
            Shader shader = this.shader;
            if (shader instanceof RuntimeShader) {
                RuntimeShader shader2 = (RuntimeShader) shader;
                shader2.setFloatUniform("uAlpha", 1.0f);
            }
            paint.setAlpha(255);
            lastAppearValue = 1.0f;
        }
    }

    public final void setHdrRatio(float ratio) {
        // Ratios outside [1, 8] and repeats of the current ratio are only logged. A ratio of 1
        // turns HDR off, and any other accepted ratio turns it on.
        if (ratio > 8.0f || ratio < 1.0f) {
            SystemUtils.logError("AmbientEffectNode", "setHdrRadio: hdrRadio is not in the range of 1-8 .hdrRadio =" + ratio);
        } else if (hdrRatio == ratio) {
            SystemUtils.logError("AmbientEffectNode", "setHdrRadio hdrRadio is equal so return !");
        } else {
            hdrRatio = ratio;
            if (ratio == 1.0f) {
                SystemUtils.setPaintHdrInfo(paint, false, ratio);
            } else {
                SystemUtils.setPaintHdrInfo(paint, true, hdrRatio);
            }
        }
    }

    public final void setColorUniforms(RuntimeShader shader) {
        // colorCount is always written, but the colorsN and stepsN pair only for 2 to 10 stops, so
        // any other count leaves those uniforms as they were.
        shader.setIntUniform("colorCount", colorStops.length);
        if (colorStops.length == 2) {
            shader.setFloatUniform("colors2", ConfigReader.flatten(colorStops));
            shader.setFloatUniform("steps2", colorSteps);
        } else if (colorStops.length == 3) {
            shader.setFloatUniform("colors3", ConfigReader.flatten(colorStops));
            shader.setFloatUniform("steps3", colorSteps);
        } else if (colorStops.length == 4) {
            shader.setFloatUniform("colors4", ConfigReader.flatten(colorStops));
            shader.setFloatUniform("steps4", colorSteps);
        } else if (colorStops.length == 5) {
            shader.setFloatUniform("colors5", ConfigReader.flatten(colorStops));
            shader.setFloatUniform("steps5", colorSteps);
        } else if (colorStops.length == 6) {
            shader.setFloatUniform("colors6", ConfigReader.flatten(colorStops));
            shader.setFloatUniform("steps6", colorSteps);
        } else if (colorStops.length == 7) {
            shader.setFloatUniform("colors7", ConfigReader.flatten(colorStops));
            shader.setFloatUniform("steps7", colorSteps);
        } else if (colorStops.length == 8) {
            shader.setFloatUniform("colors8", ConfigReader.flatten(colorStops));
            shader.setFloatUniform("steps8", colorSteps);
        } else if (colorStops.length == 9) {
            shader.setFloatUniform("colors9", ConfigReader.flatten(colorStops));
            shader.setFloatUniform("steps9", colorSteps);
        } else if (colorStops.length == 10) {
            shader.setFloatUniform("colors10", ConfigReader.flatten(colorStops));
            shader.setFloatUniform("steps10", colorSteps);
        }
    }

    public final void setSize(float width, float height) {
        SystemUtils.logDebug("AmbientEffectNode", "setSize: mEffectWidth=" + width + ", mEffectHeight=" + height);
        this.width = width;
        this.height = height;
        // Only RoundRectNode and EllipseNode take width and height here; a CircleNode gets its
        // extent from setRadius.
        if (renderer instanceof RoundRectNode) {
            ((RoundRectNode) renderer).width = width;
            ((RoundRectNode) renderer).height = height;
        }
        if (renderer instanceof EllipseNode) {
            ((EllipseNode) renderer).width = width;
            ((EllipseNode) renderer).height = height;
        }
        // Type 2 is the only type whose size uniform follows setSize; the other runtime-shader
        // shapes get it on every frame from the animation callbacks.
        if (type == 2) {
            Shader shader = this.shader;
            if (shader instanceof RuntimeShader) {
                RuntimeShader shader2 = (RuntimeShader) shader;
                shader2.setFloatUniform("size", width, height);
            }
        }
    }

    public final void setPosition(float centerX, float centerY, float anchorX, float anchorY) {
        // 根据锚点在长边上的位置确定收缩方向：0/2 水平，1/3 垂直，5 无方向
        if (width > height) {
            // Example: width 300, height 100 and anchorX 60 give 0.2, which is below 0.5, so the
            // direction is 0. anchorX 150 gives exactly 0.5 and direction 5.
            double d = anchorX / width;
            if (d < 0.5d) {
                direction = 0;
            } else if (d > 0.5d) {
                direction = 2;
            } else {
                direction = 5;
            }
        } else if (width < height) {
            double d2 = anchorY / height;
            if (d2 < 0.5d) {
                direction = 1;
            } else if (d2 > 0.5d) {
                direction = 3;
            } else {
                direction = 5;
            }
        } else {
            // A square shape never gets an axis.
            direction = 5;
        }
        Shader shader = this.shader;
        if (shader instanceof RuntimeShader) {
            RuntimeShader shader2 = (RuntimeShader) shader;
            // The direction goes to the shader as well as into the field the callbacks read.
            shader2.setIntUniform("direction", direction);
        }
        // Converts the given center into the top-left corner: center (500, 200) with a 300 by 100
        // shape gives the offset (350, 150).
        offsetX = centerX - (width / 2.0f);
        offsetY = centerY - (height / 2.0f);
        renderer.setOffset(offsetX, offsetY);
    }
}
