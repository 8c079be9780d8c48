/*
 * Draws a glowing outline around a circle or rounded rectangle with two nodes: an inner blurred
 * stroke whose width, blur and color come from one of four light types, and an outer antialiased
 * stroke shaded by a sweep gradient of nine white tints. configureShape builds the paints and
 * nodes for a shape. layout then passes the size to updateSizeAndPath, which refills the shared
 * outline path, sizes and offsets both nodes, recomputes the gradient stops and installs the
 * gradient on the edge paint. setLightAlpha, setInnerAlpha and setCornerRadius adjust the existing
 * nodes in place, and clipCanvasToPath clips a canvas, using a canvas method found by reflection
 * when one exists.
 */
package com.vivo.systemlighteffect.meshgradient;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Trace;
import android.view.animation.PathInterpolator;

import java.lang.reflect.Method;
import java.util.ArrayList;

import app.device.ScreenUtils;
import app.device.SystemUtils;

import app.dispatch2.TypedDelegate;

import listener.NodeListener;

import app.lighteffect.AnimationItem;

import app.worker.BaseCanvasEffect;

import effect.UniformShader;

import effect.border.BorderHighLightAnimation;

import graphics.effect.CircleNode;
import graphics.effect.DrawNode;
import graphics.effect.MeshNode;
import graphics.effect.PathNode;
import graphics.effect.RoundRectNode;

import ui.effect.PathEffectNode;

/**
 * 系统边缘描边效果绘制类
 */
public class BorderHighLightEffect extends BaseCanvasEffect {
    private static final String TAG = "EdgeHighLightEffect";
    //外层描边控制
    public int shapeType;//填充形状的枚举
    /**
     * The constructor overwrites this with twice the pixel size of 1 dp, and configureShape reads
     * it when it builds the edge paint.
     */
    public float edgeStrokeWidth = 12;//外层描边的圆形或者圆角矩形的基础宽度
    public float initialOffset = 0f;
    public float scaleRatio = 0f;//节点的缩放值
    // 渐变参数
    public int[] gradientColors = {
            0x1AFFFFFF,
            0x35FFFFFF,
            0x1AFFFFFF,
            0x0CFFFFFF,
            0x2AFFFFFF,
            0x55FFFFFF,
            0x2AFFFFFF,
            0x0CFFFFFF,
            0x1AFFFFFF};
    /**
     * Starts as nine zeros, one per color; updateSizeAndPath replaces it with computed stops
     * unless isUpdateEdgePos is set.
     */
    public float[] gradientStops = new float[gradientColors.length]; // 手动计算分布
    /**
     * The only constructor sets this to true, so layout always uses the incoming size rather than
     * lastWidth and lastHeight.
     */
    public final boolean isSystemSizeChange;//是否系统大小控制
    public final boolean clipToOutline;
    //画笔
    public Paint innerPaint;
    public Paint edgePaint;

    /**
     * Outer stroke node: a CircleNode for shape 1, a RoundRectNode for shape 2 and a
     * PathEffectNode otherwise; it is null when configureShape received edge type 0.
     */
    public DrawNode edgeNode;
    /**
     * Inner glow node: a RoundRectNode for shape 2 and a PathEffectNode for any other shape; it is
     * null when the inner type was 0.
     */
    public DrawNode innerNode;
    //尺寸
    public float cornerRadiusX = 50f, cornerRadiusY = 50f;
    /**
     * Center of the sweep gradient: the origin for circles and the middle of the bounds for
     * rounded rectangles.
     */
    public float centerX, centerY;

    public final float scale = 1.0f;
    /**
     * Last translation applied, clamped to at most zero; layout passes it back into
     * updateSizeAndPath.
     */
    public float translationX, translationY;
    /**
     * One path object is reused: it is reset and refilled in place, so nodes that hold this
     * reference see the new outline without being reassigned.
     */
    public final Path shapePath;
    public final RectF bounds;
    public final int[] innerColors = {0x13F7F7F7, 0x0CF7F7F7};
    public final float[] innerStops = {0.0f, 1.0f};
    public boolean isPaused = false;
    public boolean hasGradientOffset = false;
    public int gradientMode = 0;

    //尺寸资源
    public final int shapeOneStrokeWidth;
    public final int shapeTwoStrokeWidth;
    public final int shapeThreeStrokeWidth;
    public final int shapeFourStrokeWidth;
    public final int shapeOneBlurRadius;
    public final int shapeTwoBlurRadius;
    public final int shapeThreeBlurRadius;
    public final int shapeFourBlurRadius;

    /**
     * Extra height given to the inner node for light type 3, so its glow reaches shadowOffset px
     * above the top edge.
     */
    public int shadowOffset;
    /**
     * Inner type from the last configureShape call; of all types, only type 3 changes the inner
     * node's size.
     */
    public int innerLightType = 0;
    /**
     * Last nonzero size seen by updateSizeAndPath; layout falls back to it when system size
     * control is off.
     */
    public int lastWidth;
    public int lastHeight;

    /**
     * Per-effect cache for the reflective clip method, filled by the first clipCanvasToPath call
     * that finds one.
     */
    public Method cachedClipMethod;


    /* define */
    private static final int INNERLIGHTTYPE_NONE = 0;
    private static final int INNERLIGHTTYPE_THREE = 3;


    /**
     * When true, updateSizeAndPath keeps the current gradientStops instead of recomputing them
     * from the aspect ratio.
     */
    public boolean isUpdateEdgePos;

    public BorderHighLightEffect(Context pContext) {
        super(pContext);
        new Matrix();
        isSystemSizeChange = true;
        clipToOutline = true; // 启用裁剪
        shapeType = 1;
        shapePath = new Path();
        bounds = new RectF();
        // 初始化资源尺寸
        edgeStrokeWidth = ScreenUtils.dipToPx(pContext, 1) * 2;
        // dipToPx yields an int, so any rounding happens before the doubling.
        shapeOneStrokeWidth = ScreenUtils.dipToPx(pContext, 1.5F) * 2;
        shapeTwoStrokeWidth = ScreenUtils.dipToPx(pContext, 4) * 2;
        shapeThreeStrokeWidth = ScreenUtils.dipToPx(pContext, 1) * 2;
        shapeFourStrokeWidth = ScreenUtils.dipToPx(pContext, 2.52f) * 2;
        shapeOneBlurRadius = ScreenUtils.dipToPx(pContext, 8);
        shapeTwoBlurRadius = ScreenUtils.dipToPx(pContext, 35);
        shapeThreeBlurRadius = ScreenUtils.dipToPx(pContext, 3);
        shapeFourBlurRadius = ScreenUtils.dipToPx(pContext, 6.5f);
        // 设置动画
        PathInterpolator interpolator = new PathInterpolator(0.33f, 0f, 0.67f, 1f);
        // Group 1001 eases in and out with a symmetric cubic curve; both groups drive this effect
        // through BorderHighLightAnimation, with indices 0 and 1.
        addToGroup(1001, new AnimationItem(interpolator, new BorderHighLightAnimation(this, 0)));
        addToGroup(1002, new AnimationItem(1000, new BorderHighLightAnimation(this, 1)));
    }

    /**
     * Picks the size, lays out the base with it, and then rebuilds the path and gradient at the
     * stored translation, so a plain resize keeps the previous translation.
     */
    @Override
    public final void layout(int w, int h, int oldw, int oldh) {
        boolean systemSizeChange = isSystemSizeChange;
        int width;
        if (systemSizeChange) {
            width = w;
        } else {
            width = lastWidth;
        }
        int height;
        if (systemSizeChange) {
            height = h;
        } else {
            height = lastHeight;
        }
        super.layout(width, height, oldw, oldh);
        SystemUtils.logDebug(TAG, "[onSizeChanged] w:" + w + ", h:" + h + ", oldw:" + oldw + ", oldh:" + oldh + ", mShapeType:" + shapeType + " mIsSystemSizeChange: " + systemSizeChange);
        updateSizeAndPath(translationX, translationY, width, height);
    }

    @Override
    public final boolean isEnabled() {
        return clipToOutline;
    }

    /**
     * A null canvas or path does nothing. The method prefers a declared clipG2Path method on the
     * canvas's class and falls back to the standard clipPath; any exception from the call is
     * logged and swallowed, which leaves the canvas unclipped.
     */
    public static void clipCanvasToPath(BorderHighLightEffect edgeHighLightEffect, Canvas canvas, Path path) {
        if (canvas == null || path == null) {
            return;
        }
        // When the lookup yields null the cache stays empty and the lookup repeats on the next
        // call; the first non-null result is reused for every later canvas.
        if (edgeHighLightEffect.cachedClipMethod == null) {
            Class<?>[] params = {Path.class};
            Class<?> canvasClass = canvas.getClass();
            Method method = SystemUtils.findDeclaredMethod(canvasClass, "clipG2Path", params);
            edgeHighLightEffect.cachedClipMethod = method;
        }
        // 尝试通过反射调用隐藏裁剪方法
        try {
            if (edgeHighLightEffect.cachedClipMethod != null) {
                edgeHighLightEffect.cachedClipMethod.invoke(canvas, path);
            } else {
                canvas.clipPath(path);
            }
        } catch (Exception e) {
            String error = "error: " + e;
            SystemUtils.logError("EdgeHighLightEffect", error);
        }
    }

    /**
     * 设置内光画笔和边缘画笔的整体透明度
     *
     * @param innerAlpha 内光画笔alpha
     * @param edgeAlpha  边缘画笔alpha
     */
    public final void setLightAlpha(float innerAlpha, float edgeAlpha) {
        // The edge paint tops out at alpha 153, while the path node uses the full 255 scale;
        // edgeAlpha 0.5 gives paint alpha 77 and node alpha 128, both through Math.round.
        if (this.edgePaint != null) {
            this.edgePaint.setAlpha(Math.round(153.0f * edgeAlpha));
            if (this.edgeNode instanceof PathEffectNode) {
                ((PathEffectNode) this.edgeNode).setAlphaValue(Math.round(edgeAlpha * 255f));
            }
        }
        if (this.innerPaint != null) {
            this.innerPaint.setAlpha(Math.round(innerAlpha * 255f));
        }
    }

    /**
     * Values outside 0 to 255 are ignored, and nothing happens until configureShape has created an
     * inner paint. With gradient offset on, scaleRatio is also applied again to whichever nodes
     * are PathEffectNodes, including the edge node.
     */
    public final void setInnerAlpha(int i) {
        if (i > 255 || i < 0) {
            return;
        }
        if (this.innerPaint != null) {
            this.innerPaint.setAlpha(i);
            if (hasGradientOffset) {
                if (innerNode instanceof PathEffectNode) {
                    ((PathEffectNode) innerNode).setScale(scaleRatio);
                }
            }
            if (hasGradientOffset) {
                if (edgeNode instanceof PathEffectNode) {
                    ((PathEffectNode) edgeNode).setScale(scaleRatio);
                }
            }
        }
    }

    /**
     * The radii are always stored for the next rounded-rectangle path, but only RoundRectNode
     * nodes receive them directly.
     */
    public final void setCornerRadius(float radiusX, float radiusY) {
        cornerRadiusX = radiusX;
        cornerRadiusY = radiusY;
        if (edgeNode instanceof RoundRectNode) {
            RoundRectNode roundRectNode = (RoundRectNode) edgeNode;
            roundRectNode.radiusX = radiusX;
            roundRectNode.radiusY = radiusY;
        }
        if (innerNode instanceof RoundRectNode) {
            RoundRectNode roundRectNode2 = (RoundRectNode) innerNode;
            roundRectNode2.radiusX = radiusX;
            roundRectNode2.radiusY = radiusY;
        }
    }

    /**
     * i is the shape type, i2 the edge light type and i3 the inner light type (1 to 4, or 0 for
     * none). When both types are 0 it logs and returns, leaving the current nodes as they are.
     * Otherwise it rebuilds everything, and the new nodes have no size or gradient until the next
     * updateSizeAndPath.
     */
    public final void configureShape(int i, int i2, int i3) {
        if (i2 == 0 && i3 == 0) {
            SystemUtils.logError(TAG, "setShapeType error: No configuration parameters are set !");
            return;
        }
        ArrayList nodes = this.nodes;
        // Clearing drops the old nodes, and edgeNode and innerNode are reset so a light type of 0
        // leaves its node null.
        nodes.clear();
        edgeNode = null;
        innerNode = null;
        shapeType = i;

        // Each inner type takes its blur radius, color and stroke width from the constructor's
        // dimensions; any other nonzero type keeps an unblurred stroke with the paint's default
        // color and width.
        if (i3 != INNERLIGHTTYPE_NONE) {
            SystemUtils.logDebug(TAG, "[initInnerLight]");
            innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            innerPaint.setStyle(Paint.Style.STROKE);

            if (innerPaint != null) {
                if (i3 != 1) {
                    if (i3 != 2) {
                        if (i3 != 3) {
                            if (i3 == 4) {
                                BlurMaskFilter blurFilter = new BlurMaskFilter(shapeFourBlurRadius, BlurMaskFilter.Blur.NORMAL);
                                innerPaint.setMaskFilter(blurFilter);
                                innerPaint.setColor(0x33FFFFFF);
                                innerPaint.setStrokeWidth(shapeFourStrokeWidth);
                            }
                        } else {
                            BlurMaskFilter blurFilter2 = new BlurMaskFilter(shapeThreeBlurRadius, BlurMaskFilter.Blur.NORMAL);
                            innerPaint.setMaskFilter(blurFilter2);
                            innerPaint.setColor(0xA3FFFFFF);
                            innerPaint.setStrokeWidth(shapeThreeStrokeWidth);
                        }
                    } else {
                        BlurMaskFilter blurFilter3 = new BlurMaskFilter(shapeTwoBlurRadius, BlurMaskFilter.Blur.NORMAL);
                        innerPaint.setMaskFilter(blurFilter3);
                        innerPaint.setColor(0x66FFFFFF);
                        innerPaint.setStrokeWidth(shapeTwoStrokeWidth);
                    }
                } else {
                    BlurMaskFilter blurFilter4 = new BlurMaskFilter(shapeOneBlurRadius, BlurMaskFilter.Blur.NORMAL);
                    innerPaint.setColor(0x33FFFFFF);
                    innerPaint.setStrokeWidth(shapeOneStrokeWidth);
                    innerPaint.setMaskFilter(blurFilter4);
                }
            }

            // Shape 1 needs a PathEffectNode here, because the circle branch of updateSizeAndPath
            // casts innerNode to that type.
            if (i == 1) {
                PathEffectNode pathEffectNode = new PathEffectNode(innerPaint, hasGradientOffset, gradientMode);
                innerNode = pathEffectNode;
                if (hasGradientOffset) {
                    pathEffectNode.setScale(scaleRatio);
                }
            } else if (i == 2) {
                RoundRectNode rrNode = new RoundRectNode(innerPaint);
                innerNode = rrNode;
            } else {
                PathEffectNode pathEffectNode2 = new PathEffectNode(innerPaint, hasGradientOffset, gradientMode);
                innerNode = pathEffectNode2;
                if (hasGradientOffset) {
                    pathEffectNode2.setScale(scaleRatio);
                }
            }
            innerNode.overlay = new TypedDelegate(9, this);
            nodes.add(0, innerNode); // 内发光节点放在列表首位
        }
        // Stored even when it is 0, so the type-3 shadow offset in updateSizeAndPath follows the
        // latest call.
        innerLightType = i3;

        // Every nonzero edge type builds the same paint, and its look comes from the sweep
        // gradient that updateSizeAndPath installs later.
        if (i2 != INNERLIGHTTYPE_NONE) {
            SystemUtils.logError(TAG, "[initJalneTor]: " + i + edgeStrokeWidth);
            edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            edgePaint.setStyle(Paint.Style.STROKE);
            edgePaint.setStrokeWidth(edgeStrokeWidth);

            // Shape 1 must be a CircleNode, because updateSizeAndPath casts edgeNode to CircleNode
            // for circles.
            if (i == 1) {
                CircleNode circleNode = new CircleNode(edgePaint);
                edgeNode = circleNode;
            } else if (i == 2) {
                RoundRectNode rrNode2 = new RoundRectNode(edgePaint);
                edgeNode = rrNode2;
            } else {
                PathEffectNode pathEffectNode3 = new PathEffectNode(edgePaint, hasGradientOffset, gradientMode);
                edgeNode = pathEffectNode3;
                if (hasGradientOffset) {
                    pathEffectNode3.setScale(scaleRatio);
                }
            }
            edgeNode.overlay = new NodeListener(9, this);
            addNode(edgeNode); // 添加外层描边节点
        }
    }

    /**
     * Returns early on a zero width or height, which also keeps the half-size divisions below from
     * dividing by zero; the stored size and translation then stay as before.
     */
    public final void updateSizeAndPath(float translationX, float translationY, int width, int height) {
        if (width == 0 || height == 0) {
            SystemUtils.logWarning(TAG, "[sizeChange] return");
            return;
        }
        Trace.beginSection("BorderHighLightEffect.onSizeChanged");
        // Positive translations are clamped to 0, so the node offsets built from the negated
        // translation are never negative; for example, -15 gives an offset of 15.
        if (translationX > 0) {
            translationX = 0;
        }
        if (translationY > 0) {
            translationY = 0;
        }

        this.translationX = translationX;
        this.translationY = translationY;
        this.lastWidth = width;
        this.lastHeight = height;
        // The circle radius is half the shorter side, so 200x100 gives 50.
        float radius = (Math.min(width, height) / 2f);

        SystemUtils.logDebug(TAG,
                "[sizeChange]  w:" + width + " h:" + height +
                        "mPaddingLeft:0" + ", " +
                        "mPaddingRight:0" + ", " +
                        "mPaddingTop:0" + ", " +
                        "mPaddingBottom:0" +
                        ", radius:" + radius +
                        " translationX:" + translationX +
                        " translationY:" + translationY +
                        " isUpdateEdgePos" + isUpdateEdgePos);

        // The stops put the nine colors at the angles of the bounds' edge midpoints and corners as
        // seen from their center, starting at the right midpoint, because SweepGradient starts
        // along +x. For 200x100 the corner angle is atan(50/100) = 26.57° and the other is 63.43°,
        // which gives stops 0, 0.0738, 0.25, 0.4262, 0.5, 0.5738, 0.75, 0.9262 and 1.
        if (!isUpdateEdgePos) {
            // 原始角度参数
            float halfWidth = width / 2f;
            float halfHeight = height / 2f;
            float angleXAxis = (float) Math.toDegrees(Math.atan(halfHeight / halfWidth));
            float angleYAxis = (float) Math.toDegrees(Math.atan(halfWidth / halfHeight));
            // 8段扇区对应的角度
            float[] originalAngles = { angleXAxis, angleYAxis, angleYAxis, angleXAxis,
                    angleXAxis, angleYAxis, angleYAxis, angleXAxis };

            // 计算比例
            float total = 0;
            // The total is always 360, since each pair of angles adds up to 90 degrees.
            for (float a : originalAngles) total += a;

            // 生成ratio数组
            float[] ratios = new float[originalAngles.length];
            for (int i = 0; i < originalAngles.length; i++) {
                ratios[i] = originalAngles[i] / total;
            }

            // 生成positions数组：起始结点0 + 8个角度的累计结点
            float[] positions = new float[9];
            positions[0] = 0f; // 起始位置
            float cumulative = 0f;
            for (int i = 0; i < ratios.length; i++) {
                cumulative += ratios[i];
                positions[i + 1] = cumulative;
            }
            // Setting the last stop to exactly 1 removes the float rounding left by the running
            // sum.
            positions[8] = 1f; // 结束位置
            gradientStops = positions; // 赋值到外边类中属性
        }

        float w = (float) width;
        float h = (float) height;

        // 更新路径
        bounds.set((float) 0, (float) 0, w, h);
        // The path is reset and refilled in place, so nodes that already hold shapePath pick up
        // the new outline.
        shapePath.reset();
        if (shapeType == 1) {
            // This branch relies on configureShape(1, …) having built the nodes: the edge node is
            // cast to CircleNode and the inner node to PathEffectNode.
            shapePath.addCircle(0, 0, radius, Path.Direction.CW);

            // 边缘节点
            if (edgeNode != null ) {
                ((CircleNode) edgeNode).setRadius(radius);
                ((CircleNode) edgeNode).setOffset(radius, radius);
            }

            // 内发光节点
            if (innerNode != null) {
                PathEffectNode pathEffectNode = (PathEffectNode) innerNode;
                // 更新内部路径
                if (pathEffectNode.isBorder) {
                    // The mesh node is created only once per node and keeps a reference to
                    // shapePath, which later updates refill in place; modes other than 0 and 1
                    // leave shapeNode null.
                    if (pathEffectNode.shapeNode == null) {
                        if (pathEffectNode.mode == 0) { // 动效0
                            // Mode 0 seeds the shader's alpha uniform from scaleValue, and mode 1
                            // seeds it from alphaValue times alphaScale.
                            Paint alphaPaint = new Paint();
                            UniformShader alphaShader = new UniformShader();
                            pathEffectNode.alphaTarget = alphaShader;
                            alphaShader.setAlphaUniform(pathEffectNode.scaleValue);
                            alphaPaint.setShader(alphaShader);
                            pathEffectNode.shapeNode = new MeshNode(alphaPaint);
                            pathEffectNode.path = shapePath;
                            pathEffectNode.nodeName = "drawHLMeshNode0";
                        } else if (pathEffectNode.mode == 1) { // 动效1
                            Paint alphaPaint2 = new Paint();
                            UniformShader alphaShader2 = new UniformShader();
                            pathEffectNode.alphaTarget = alphaShader2;
                            alphaShader2.setAlphaUniform(pathEffectNode.alphaValue * pathEffectNode.alphaScale);
                            alphaPaint2.setShader(alphaShader2);
                            pathEffectNode.shapeNode = new MeshNode(alphaPaint2);
                            pathEffectNode.path = shapePath;
                            pathEffectNode.nodeName = "drawHLMeshNode1";
                        }
                    }
                } else {
                    // Without border drawing, a plain PathNode with the node's own paint is
                    // created once, and it gets the path again on every update.
                    if (pathEffectNode.fallbackNode == null) {
                        pathEffectNode.fallbackNode = new PathNode(pathEffectNode.paint);
                        pathEffectNode.nodeName = "drawHLPathNode";
                    }
                    pathEffectNode.fallbackNode.path = shapePath;
                }
                ((PathEffectNode) innerNode).setOffset(radius, radius);
            }
            // 设置中心点
            this.centerX = 0f;
            this.centerY = 0f;
        } else if (shapeType == 2) {
            shapePath.addRoundRect(bounds, cornerRadiusX, cornerRadiusY, Path.Direction.CW);
            if (edgeNode != null) {
                edgeNode.setSize(w, h);
                edgeNode.setOffset(0 - translationX,0 - translationY);
            }

            if (innerNode != null) {
                // Only inner type 3 adds an offset of round(0.75 × its stroke width); a 6 px
                // stroke gives 4.5, which rounds to 5. The inner node is made that much taller and
                // moved up by the same amount.
                if (innerLightType == INNERLIGHTTYPE_THREE) {
                    shadowOffset = Math.round(0.75f * ((float) shapeThreeStrokeWidth));
                } else {
                    shadowOffset = 0;
                }
                innerNode.setSize(w, (h + shadowOffset)); // 内发光节点尺寸包含阴影偏移
                innerNode.setOffset(0 - translationX,0 - shadowOffset - translationY);
            }
            // Applying the stored radii again keeps the RoundRectNode corners equal to the ones
            // used for shapePath.
            setCornerRadius(cornerRadiusX, cornerRadiusY);

            // 设置中心点
            this.centerX = w / 2f;
            this.centerY = h / 2f;
        } else {
            // Any other shape type leaves the path empty and the nodes unchanged, and the gradient
            // below keeps the previous center.
            SystemUtils.logError(TAG, "mPath is null");
        }

        // 更新渐变效果参数
        SweepGradient sweepGradient = new SweepGradient(centerX, centerY, gradientColors,
                gradientStops);
        // A new gradient is built on every size update and applied only to the edge paint; before
        // configureShape has created that paint, the gradient goes unused.
        if (edgePaint != null) {
            edgePaint.setShader(sweepGradient);
        }
        Trace.endSection();
    }
}
