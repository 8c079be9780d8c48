/*
 * Draws a finger-drawn smear. Touch events build a smoothed Path, steer a particle emitter by
 * position, heading and speed, and start scheduler animations under key 1000 on press and key 1001
 * on release. onDraw takes the stroke path and trail points from a SmearState under that object's
 * locks. It draws the stroke, the particles, a blurred glow trail with an end dot, and a highlight
 * trail through two BlurRenderers. Once a finished smear has an outline and has been cleared, a
 * SmearRenderer draws only that outline. Each constructor starts the path thread and applies SMEAR
 * parameters, and initView builds the paints, renderers and scheduler; detaching tears down the
 * thread and scheduler, and attaching rebuilds them.
 */
package com.vivo.systemlighteffect.smear;

import dispatch.TransitionEndMarker;
import app.device.SystemUtils;
import app.lighteffect.AnimationDispatcher;
import app.lighteffect.AnimationItem;
import app.ui.text.CircleSearchSmearConfig;
import app.ui.text.ConfigReader;
import app.ui.text.LayoutUtils;
import app.ui.text.SmearConfigurator;
import app.ui.text.SmearParams;
import app.ui.text.SystemPropertyUtils;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.RenderNode;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.activity.m;

import com.vivo.walkietalkie.biz_common.data.MultiPurposeCallback;

import effect.UniformShader;

import graphics.effect.BlurRenderer;
import graphics.effect.ParticleEmitter;

import smear.effect.SmearAnimatorCallback;
import smear.effect.SmearRenderer;
import smear.effect.SmearState;
import smear.effect.SmearStateListener;
import smear.effect.SmearTask;
import smear.effect.TrailDotDrawer;
import smear.effect.TrailFadeDrawer;
import smear.effect.TrailPoint;

import java.util.ArrayList;

public class SmearView extends View {
    // 默认涂抹效果标识
    public final static int DEFAULT_SMEAR_FLAG = 0;

    // region 【涂抹相关的变量】
    public Path outlinePath; // 包围的描边Path
    /**
     * Raw gesture path built in onTouchEvent. getSmearPath and getSmearRectF read it, and the
     * onlyBgPath mode draws it instead of smearState.smearPath.
     */
    public final Path smearPath = new Path(); // 用户在手指滑动时，移动的涂抹线

    // endregion

    // region 【Paint、MaskFilter及动画相关的变量】
    public Paint dotPaint; // 末端亮光圆点Paint
    public Paint glowPaint; // 末端效果发光Paint，模糊的大范围颜色Paint
    public Paint highlightPaint; // 末端效果高光Paint，小的中心发光范围颜色Paint

    public UniformShader smearShader; // 控制涂抹动效的Shader
    public ParticleEmitter smearDrawer; // 涂抹粒子效果
    public Paint smearPaint; // 涂抹动效Paint

    public Paint strokePaint; // 涂抹线路的Paint
    public final int smearType = 1;
    // endregion

    // region 【config相关的变量】
    // 代码集中设置部分
    public final boolean useDefaultConfig = true; // useLayoutConfig 的反向控制变量
    public float strokeWidth; // 涂抹线条粗细，单位px
    public float blurRadius; // 控制涂抹效果模糊变量
    /**
     * Converted from smearParams.yInset with dpToPx in initView, and reapplied to
     * outlineRenderNode in clear() with a cap of 99.
     */
    public float yInset; // 包围描边渲染节点的模糊半径
    public float xInset; // 末端高光渲染节点的模糊半径

    // 是否展示包围的描边线条
    public boolean showOutline;
    // endregion

    // region 【绘制渲染节点及数值更新类SmearRender\RenderNode\SmearState】
    public SmearRenderer outlineRenderer; // 包围的描边Renderer渲染内容类
    public BlurRenderer highlightRenderNode; // 末端效果高光渲染效果类
    public BlurRenderer outlineRenderNode; // 包围的描边Renderer模糊效果类
    public SmearState smearState; // 用于协调计算及记录各效果上效果数值的数据类
    // endregion

    // region 【渐变、轮廓颜色及控制参数属性】
    public float lastX;  // 记录上个点的X坐标
    public float lastY; // 记录上个点的Y坐标

    // 参数管理实体，SmearParams方便管理各项参数。
    public SmearParams smearParams;

    // 是否只展示背景线条
    public boolean onlyBgPath = false;

    // 是否启用模糊效果，默认true
    public boolean blurEnabled = true;
    // endregion

    // region 【计时、时间片及Listener回调、当前View的大小等】
    public final Context context;

    /**
     * startPathThread runs before setSmearType because setSmearType ends in initView, which builds
     * every paint, renderer and the scheduler that later calls use.
     */
    public SmearView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        startPathThread();
        setSmearType(SmearType.SMEAR);
    }

    public SmearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        startPathThread();
        setSmearType(SmearType.SMEAR);
    }

    public SmearView(Context context) {
        super(context);
        this.context = context;
        startPathThread();
        setSmearType(SmearType.SMEAR);
    }

    /**
     * While false, touches fall through to View's default handling and nothing is smeared.
     */
    public boolean selfHandleTouch = false;

    @Override
    public final void onDraw(Canvas mCanvas) {
        super.onDraw(mCanvas);
        // The outline is drawn alone only when all four conditions hold; if any one fails, the
        // live smear below is drawn instead.
        if (isComplete && showOutline && isCleared && outlinePath != null) {
            outlineRenderer.draw(mCanvas);
        } else {
            // 加锁获取线条的Path
            Path lockPath;
            // Only the reference is read under pathLock; drawing then uses that reference after
            // the lock is released.
            synchronized (smearState.pathLock) {
                lockPath = smearState.smearPath;
            }
            // Background-only mode draws the view's own smearPath and skips the particles, glow,
            // dot and highlight.
            if (onlyBgPath) {
                mCanvas.drawPath(smearPath, strokePaint);
            } else {
                // 这里不操作Path，故不对画布加锁
                mCanvas.save();
                mCanvas.drawPath(lockPath, strokePaint);
                mCanvas.restore();
                smearDrawer.render(mCanvas);

                SmearState smearState = this.smearState;
                Paint glowPaint = this.glowPaint;
                BlurRenderer outlineRenderNode = this.outlineRenderNode;

                // The list lock is held across the bounds scan and the renderBlurRegion call that
                // receives the same list.
                synchronized (smearState.trailPoints) {
                    ArrayList<TrailPoint> trailPoints = smearState.trailPoints;
                    if (!trailPoints.isEmpty()) {
                        float backDistance = smearState.progressDistance;
                        float f = smearState.totalLength;
                        // sampleCount and lastCount hold the view width and height (set in
                        // onSizeChanged), so the minimums start at the far edge and the maximums
                        // at 0.
                        int minX = smearState.sampleCount, minY = smearState.lastCount;
                        int maxX = 0, maxY = 0;

                        // 计算轨迹的上色区域最小边界大小
                        for (int i = 0; i < trailPoints.size(); i++) {
                            TrailPoint trailPointCopy = trailPoints.get(i);
                            PointF point = trailPointCopy.point;

                            // Only indices 0, 15, 30 and so on are measured, so a 40-point trail
                            // uses points 0, 15 and 30; the result is then widened by fadeWidth.
                            if (i % 15 == 0) {
                                // The ratio grows from 0 at the oldest point toward 1 at the
                                // newest; for example, i = 15 of 60 points gives 0.25.
                                float rawRatio = (float) i / trailPoints.size();

                                // Half of outlineWidth scaled by density; an outlineWidth of 20 at
                                // density 3 gives 30 px before scaledWidth and scale are applied.
                                float rawHalfWidth = smearState.smearView.getSmearParams().outlineWidth / 2f * smearState.density;

                                float dynamicWidth = smearState.scaledWidth(rawRatio, rawHalfWidth);
                                float effectiveHalfWidth = dynamicWidth * smearState.scale;

                                int pointX = (int) point.x;
                                int pointY = (int) point.y;

                                // 安全钳制
                                int xStart = Math.max(0, (int) (pointX - effectiveHalfWidth));
                                int xEnd = Math.min(smearState.sampleCount - 1, (int) (pointX + effectiveHalfWidth));
                                int yStart = Math.max(0, (int) (pointY - effectiveHalfWidth));
                                int yEnd = Math.min(smearState.lastCount - 1, (int) (pointY + effectiveHalfWidth));

                                minX = Math.min(minX, xStart);
                                maxX = Math.max(maxX, xEnd);
                                minY = Math.min(minY, yStart);
                                maxY = Math.max(maxY, yEnd);
                            }
                        }
                        smearState.bounds.set(minX, minY, maxX, maxY);
                        // A negative inset grows the rectangle by fadeWidth on every side.
                        smearState.bounds.inset(-smearState.fadeWidth, -smearState.fadeWidth);
                        mCanvas.save();
                        // The returned render node is drawn under a 2× scale, the same factor
                        // passed to both BlurRenderer constructors in initView.
                        mCanvas.scale(2, 2);
                        RenderNode currentRenderNode = outlineRenderNode.renderBlurRegion(smearState.bounds, new TrailFadeDrawer(smearState, trailPoints, backDistance, f, glowPaint));
                        mCanvas.drawRenderNode(currentRenderNode);
                        mCanvas.restore();

                        // 最新点的末端圆形Paint
                        TrailPoint newestTrailPoint = trailPoints.get(trailPoints.size() - 1);
                        PointF endPointF = newestTrailPoint.point;
                        mCanvas.drawCircle(endPointF.x, endPointF.y, smearState.fadeWidth / 2f, dotPaint);

                    }
                }
                Paint highlightPaint = this.highlightPaint;
                BlurRenderer highlightRenderNode = this.highlightRenderNode;
                // The second pass takes the same lock again and measures the highlight trail
                // separately from the glow trail.
                synchronized (smearState.trailPoints) {
                    ArrayList<TrailPoint> tempDrawList = smearState.trailPoints;
                    float totalLength = smearState.totalLength;
                    if (!tempDrawList.isEmpty()) {
                        int minX = smearState.sampleCount, minY = smearState.lastCount;
                        int maxX = 0, maxY = 0;
                        for (int i = 0; i < tempDrawList.size(); i++) {
                            TrailPoint trailPoint = tempDrawList.get(i);
                            float distance = totalLength - trailPoint.distance;
                            // Points more than fadeDistance behind the newest are left out. With
                            // totalLength 500 and fadeDistance 200, a point at distance 250 is 250
                            // behind and is skipped.
                            if (!(distance > smearState.fadeDistance)) {
                                PointF point = trailPoint.point;
                                // The index counts skipped points too, so sampling every 15th
                                // index applies to the whole list, not just to the recent tail.
                                if (i % 15 == 0) {
                                    float rawRatio = (float) i / tempDrawList.size();
                                    float rawHalfWidth = smearState.smearView.getSmearParams().highlightWidth / 2f * smearState.density;
                                    float dynamicWidth = smearState.scaledWidth(rawRatio, rawHalfWidth);
                                    float effectiveHalfWidth = dynamicWidth * smearState.scale;

                                    int pointX = (int) point.x;
                                    int pointY = (int) point.y;

                                    int xStart = Math.max(0, (int) (pointX - effectiveHalfWidth));
                                    int xEnd = Math.min(smearState.sampleCount - 1, (int) (pointX + effectiveHalfWidth));
                                    int yStart = Math.max(0, (int) (pointY - effectiveHalfWidth));
                                    int yEnd = Math.min(smearState.lastCount - 1, (int) (pointY + effectiveHalfWidth));

                                    minX = Math.min(minX, xStart);
                                    maxX = Math.max(maxX, xEnd);
                                    minY = Math.min(minY, yStart);
                                    maxY = Math.max(maxY, yEnd);
                                }
                            }
                        }
                        smearState.clipBounds.set(minX, minY, maxX, maxY);
                        smearState.clipBounds.inset(-smearState.fadeWidth, -smearState.fadeWidth);
                        mCanvas.save();
                        mCanvas.scale(2, 2);
                        RenderNode currentRenderNode = highlightRenderNode.renderBlurRegion(smearState.clipBounds, new TrailDotDrawer(smearState, tempDrawList, totalLength, highlightPaint));
                        mCanvas.drawRenderNode(currentRenderNode);
                        mCanvas.restore();
                    }
                }
            }
        }
    }

    /**
     * Obtained on the first self-handled touch and reused for later gestures.
     */
    public VelocityTracker velocityTracker;

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!selfHandleTouch) {
            return super.onTouchEvent(event);
        }
        // While a smear is complete, every event, including ACTION_DOWN, is consumed without
        // drawing.
        if (isComplete) {
            SystemUtils.logInfo("SmearView", "isComplete:" + isComplete);
            return true;
        }

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        // 获取当前触摸点坐标
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                SystemUtils.logInfo("SmearView", "ACTION_DOWN");
                // clear() cancels animations 1000 and 1001, resets SmearState and rebuilds the
                // emitter before the new path starts at the touch point.
                clear();
                smearPath.reset();
                smearPath.moveTo(x, y);
                // Key 1000 is the listener added in initView with SmearAnimatorCallback mode 0.
                scheduler.scheduleFlush(1000); // 采样调度
                lastX = x;
                lastY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // 用二阶贝塞尔曲线绘制苹滑的线条，这里控制点取前一个点的位置
                smearPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);

                smearDrawer.x = x;
                smearDrawer.y = y;
                // 方向计算（向量角度计算）
                float dx = x - lastX;
                float dy = y - lastY;
                double angleRad = Math.atan2(dy, dx);
                double angleDegree = Math.toDegrees(angleRad) + 270.0;
                float targetAngle = (float) ((angleDegree + 360.0) % 360.0);
                smearDrawer.rotation = targetAngle;
                lastX = x;
                lastY = y;

                // 计算速度：单位像素/秒
                velocityTracker.computeCurrentVelocity(1000); // 计算每秒多少px
                float speed = (float) Math.hypot(velocityTracker.getXVelocity(), velocityTracker.getYVelocity());
                if (speed < 30) {
                    smearDrawer.emitRate = 0;
                } else {
                    smearDrawer.emitRate = smearParams.emitRate;
                }
                break;
            // Release is handled after the switch, once the velocity tracker has recorded the UP
            // event.
            case MotionEvent.ACTION_UP:
                break;
        }

        // On release the view is marked complete, the end animation (1001) starts and emission
        // stops. Only a CircleSearchSmearListener triggers the circle search completion.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            isComplete = true;
            scheduler.scheduleFlush(1001);
            smearDrawer.emitRate = 0;
            if (stateListener instanceof CircleSearchSmearListener) {
                getSmearPath();
                getSmearRectF();
                CircleToSearchView.handleSmearComplete(((CircleSearchSmearListener) stateListener).circleSearchView);
            }

            // 在路径线程中计算并展示轮廓线条
            if (showOutline) {
                // SmearTask mode 0 runs on the path thread's looper rather than the UI thread.
                pathHandler.post(new SmearTask(this, 0));
            }
        }

        return true;
    }

    /**
     * With exact=true, computeBounds measures the curve itself rather than its control points; a
     * new RectF is returned on each call.
     */
    public RectF getSmearRectF() {
        RectF rectF = new RectF();
        smearPath.computeBounds(rectF, true);
        return rectF;
    }

    /**
     * Returns a copy, so callers can change it without touching the path being drawn.
     */
    public Path getSmearPath() {
        Path path = new Path();
        path.set(smearPath);
        return path;
    }

    // 辅助方法：dp转px
    public final int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    // 线程更新Path数据
    public HandlerThread pathThread;
    public Handler pathHandler;

    /**
     * Each call creates and starts a new HandlerThread; pathHandler posts to its looper.
     */
    public final void startPathThread() {
        pathThread = new HandlerThread("PathUpdateThread");
        pathThread.start();
        pathHandler = new Handler(pathThread.getLooper());
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SystemUtils.logInfo("SmearView", "onDetachedFromWindow");
        // Setting scheduler to null makes onAttachedToWindow run initView again, which creates a
        // fresh scheduler and registers listeners 1000 and 1001 anew.
        if (scheduler != null) {
            // 在调度器所在线程中释放动画调度
            AnimationDispatcher dispatcher = (AnimationDispatcher) scheduler.dispatcher;
            dispatcher.handler.post(new m(24, dispatcher, scheduler));
            scheduler = null;
        }
        if (pathThread != null) {
            // The path thread is started again in onAttachedToWindow.
            pathThread.quitSafely();
            pathThread = null;
        }
        if (pathHandler != null) {
            // Drops any SmearTask still queued for the path thread.
            pathHandler.removeCallbacksAndMessages(null);
            pathHandler = null;
        }
        if (outlinePath != null && outlineRenderer != null) {
            // Without outlinePath, onDraw no longer takes the outline-only branch.
            outlinePath = null;
            MultiPurposeCallback outlineScheduler = outlineRenderer.scheduler;
            AnimationDispatcher outlineDispatcher = (AnimationDispatcher) outlineScheduler.dispatcher;
            outlineDispatcher.handler.post(new m(24, outlineDispatcher, outlineScheduler));
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pathThread == null) {
            startPathThread();
        }
        if (scheduler == null) {
            initView();
        }
    }

    public SmearParams getSmearParams() {
        return smearParams;
    }

    /**
     * Each call replaces the shader, the smear paint and the emitter, so emitter settings always
     * come from the current smearParams.
     */
    public final void initSmearShader() {
        smearShader = new UniformShader(context);
        smearShader.setFeatherUniform(0.5f);
        smearPaint = new Paint();

        smearPaint.setShader(smearShader);
        SystemUtils.setPaintHdrInfo(smearPaint, true, smearParams.hdrBoost);
        smearDrawer = new ParticleEmitter(smearPaint);
        smearDrawer.duration = 5;
        smearDrawer.loop = true;
        smearDrawer.emitRate = smearParams.emitRate;
        smearDrawer.maxParticles = 1000;
        smearDrawer.fadeOut = true;
        // Keeps the emitter's existing fadeOutRatio inside [0,1].
        smearDrawer.fadeOutRatio = Math.min(Math.max(smearDrawer.fadeOutRatio, 0f), 1f);
        smearDrawer.shapeType = 0;
        smearDrawer.angleBase = smearParams.angleBase;
        smearDrawer.angleRange = smearParams.angleRange;
        smearDrawer.spread = smearParams.spread;
        smearDrawer.speed = smearParams.speed;
        smearDrawer.positionMode = 1;
        smearDrawer.gravity = smearParams.gravity;
        smearDrawer.setAlphaStartRange(smearParams.alphaStartMin, smearParams.alphaStartMax);
        smearDrawer.setScaleRange();
        smearDrawer.setAlphaEndRange(0f, 0f);
        // colorToFloats yields r, g, b, a in 0..1; the start colour uses a fixed 0.5 alpha and
        // ignores the alpha of startColor.
        float[] startColor = colorToFloats(smearParams.startColor);
        float[] endColor = colorToFloats(smearParams.endColor);
        smearDrawer.setStartColors(startColor[0], startColor[1], startColor[2], 0.5f, 0, 0, 0, 1);
        smearDrawer.setEndColors(endColor[0], endColor[1], endColor[2], endColor[3], 0, 0, 0);
    }

    /**
     * Zeroes the SmearState measures. trailPoints is cleared under its own lock, the same lock
     * onDraw holds while reading it.
     */
    private void reset() {
        if (smearState != null) {
            smearState.totalLength = 0f;
            smearState.progressDistance = 0f;
            smearState.scale = 1f;
            smearState.smearPath.reset();
            smearState.samplePoints.clear();
            synchronized (smearState.trailPoints) {
                smearState.trailPoints.clear();
            }
        }
    }

    /**
     * Radii above 99 are capped, so 120 becomes 99; smaller values pass through unchanged.
     */
    private final static float MAX_BLUR_RADIUS = 99f;

    public static void setSafeRadius(BlurRenderer renderNode, float radius) {
        float safeRadius = radius;
        if (radius > MAX_BLUR_RADIUS) {
            safeRadius = MAX_BLUR_RADIUS;
        }
        renderNode.setRadius(safeRadius);
    }

    /**
     * Splits an ARGB int into r, g, b, a floats; 0x80FF0000 gives {1, 0, 0, 128/255 ≈ 0.502}. The
     * 0xFF masks drop the sign bits from the shifts.
     */
    public static float[] colorToFloats(int color) {
        return new float[]{(color >> 16 & 0xFF) / 255f, (color >> 8 & 0xFF) / 255f, (color & 0xFF) / 255f, (color >> 24 & 0xFF) / 255f};
    }

    /**
     * Checked only on release, where a CircleSearchSmearListener triggers the circle-search
     * completion.
     */
    public SmearStateListener stateListener;

    public void setOnSmearStateListener(SmearStateListener listener) {
        this.stateListener = listener;
    }

    // region 【Api表】
    /**
     * 设置涂抹参数（SmearParams）
     */
    public void setSmearParams(SmearParams params) {
        // initView reuses existing paints and renderers but reapplies every size, colour, radius
        // and listener from the new params.
        this.smearParams = params;
        this.initView();
    }

    /**
     * Fills a fresh SmearParams from the config class chosen by type, then applies it through
     * setSmearParams, so all derived pixel values are recomputed.
     */
    public void setSmearType(SmearView.SmearType smearType) {
        SmearParams tempParams = new SmearParams();
        SmearView.SmearType type = smearType;
        switch (type) {
            case CIRCLE_SEARCH:
                if (useDefaultConfig) {
                    SmearConfigurator.configure(tempParams, CircleSearchSmearConfig.class);
                } else {
                    SmearConfigurator.configure(tempParams, LayoutUtils.class);
                }
                break;
            case SMEAR:// 动态取值，configType可以是对应组件的Config
            case CUSTOM:
            default:
                if (useDefaultConfig) {
                    SmearConfigurator.configure(tempParams, SystemPropertyUtils.class);
                } else {
                    SmearConfigurator.configure(tempParams, ConfigReader.class);
                }
                break;
        }
        setSmearParams(tempParams);
    }

    /**
     * 设置涂抹类型-弃用
     */
    @Deprecated
    public void setCustomSmearType(int smearType) {
        // 涂抹线条的粗细
        strokeWidth = smearType;
        // The value is used directly as a pixel width with no dp conversion, and the next initView
        // replaces it with dpToPx(smearParams.strokeWidth).
        strokePaint.setStrokeWidth(strokeWidth);
    }

    /**
     * 是否启动模糊效果，默认true
     */
    public void setBlur(boolean blurEnabled) {
        this.blurEnabled = blurEnabled;
    }

    /**
     * 开启完成涂抹后保留的线路轮廓
     */
    public void setShowOutline(boolean showOutline) {
        // Before the first measure both sizes are 0; in that case onSizeChanged sizes
        // outlineRenderer once showOutline is set.
        this.showOutline = showOutline;
        if (viewWidth > 0 && viewHeight > 0) {
            outlineRenderer.setSize(viewWidth, viewHeight);
        }
    }

    public void setHasOnlyBgPath(boolean onlyBgPath) {
        this.onlyBgPath = onlyBgPath;
        invalidate();
    }

    public void setSelfHandleTouchEvent(boolean selfHandleTouch) {
        this.selfHandleTouch = selfHandleTouch;
    }
    // endregion

    // region 【private Method】
    private void initView() {
        // Safe to run repeatedly: objects are created only when null, while values, radii and
        // listeners are applied on every call.
        SystemUtils.logInfo("SmearView", "initView");
        SystemUtils.checkHdrSupport(getContext());
        setNightMode(0);
        // 涂抹线条的粗细
        this.strokeWidth = dpToPx(smearParams.strokeWidth);
        // 设置抗锯齿模糊效果
        this.blurRadius = dpToPx(smearParams.blurRadius);
        this.yInset = dpToPx(smearParams.yInset);
        this.xInset = dpToPx(smearParams.xInset);
        // 涂抹线条的画笔
        if (strokePaint == null) {
            strokePaint = new Paint();
        }
        strokePaint.setColor(smearParams.strokeColor); // 设置边框颜色
        strokePaint.setStyle(Paint.Style.STROKE); // 仅绘制边框（不填充）
        strokePaint.setStrokeWidth(this.strokeWidth); // 边框宽度（单位：px）
        strokePaint.setStrokeCap(Paint.Cap.ROUND); // 圆角笔触（线条端点圆润）
        strokePaint.setStrokeJoin(Paint.Join.ROUND); // 转角圆润（避免尖锐拐角）
        // A blur mask is added only for a nonzero radius.
        if (this.blurRadius != 0) {
            strokePaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        }
        if (glowPaint == null) {
            glowPaint = new Paint();
        }
        // 设置涂抹时的末端发光Paint的HDR信息
        SystemUtils.setPaintHdrInfo(glowPaint, true, smearParams.glowIntensity);
        if (highlightPaint == null) {
            highlightPaint = new Paint();
        }
        // 设置涂抹时的末端发光Paint的HDR信息
        SystemUtils.setPaintHdrInfo(highlightPaint, true, smearParams.highlightIntensity);
        if (dotPaint == null) {
            dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }

        dotPaint.setColor(Color.WHITE);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setMaskFilter(new BlurMaskFilter(dpToPx(smearParams.dotBlur), BlurMaskFilter.Blur.NORMAL));
        SystemUtils.setPaintHdrInfo(dotPaint, true, smearParams.glowIntensity);
        if (smearState == null) {
            smearState = new SmearState(this);
        }
        if (outlineRenderer == null) {
            outlineRenderer = new SmearRenderer(getContext());
        }
        // The emitter is built here only once; later parameter changes reach it when clear() calls
        // initSmearShader on the next ACTION_DOWN.
        if (smearDrawer == null) {
            initSmearShader();
        }
        if (highlightRenderNode == null) {
            highlightRenderNode = new BlurRenderer(2f);
        }
        // Both blur radii are applied again on every call and capped at 99 by setSafeRadius.
        setSafeRadius(highlightRenderNode, xInset);
        if (outlineRenderNode == null) {
            outlineRenderNode = new BlurRenderer(2f);
        }
        setSafeRadius(outlineRenderNode, yInset);
        if (scheduler == null) {
            // Created once, limited to 60 frames per second, and reused until detach sets it to
            // null.
            scheduler = new MultiPurposeCallback(7);
            scheduler.setFrameRate(60);
        }
        // Key 1000 starts on ACTION_DOWN and key 1001 starts on ACTION_UP with
        // smearParams.duration; SmearAnimatorCallback modes 0, 1 and 2 receive their callbacks,
        // and mode 3 is used for the outline renderer.
        scheduler.addListener(1000,
                new AnimationItem(0, 6000000, new LinearInterpolator(), new SmearAnimatorCallback(this, 0), new TransitionEndMarker(21)));
        scheduler.addListener(1001,
                new AnimationItem(0, smearParams.duration, new LinearInterpolator(), new SmearAnimatorCallback(this, 1), new SmearAnimatorCallback(this, 2)));
        outlineRenderer.setCallback(new SmearAnimatorCallback(this, 3));
        // Runs last so that SmearState reads the params and sizes set above.
        smearState.reloadParams();
    }

    public MultiPurposeCallback scheduler; // 动画调度器
    // endregion

    // region 【动画标识】
    public enum SmearType {
        SMEAR, // 涂抹动效
        CIRCLE_SEARCH, // 圈选搜图动效
        CUSTOM // (泛银屏动效)
    }
    // endregion

    // region 【回调相关字段】
    public boolean isCleared; // 完成时是否清理过涂抹动画

    /**
     * Volatile, so a write made on another thread is seen by the next touch or draw.
     */
    public volatile boolean isComplete;

    /**
     * Both stay 0 until the first onSizeChanged.
     */
    public int viewWidth, viewHeight;

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // sampleCount and lastCount become the width and height that onDraw clamps its trail
        // bounds to; the blur renderers are sized to match the view.
        super.onSizeChanged(w, h, oldw, oldh);
        smearState.sampleCount = w;
        smearState.lastCount = h;

        this.viewWidth = w;
        this.viewHeight = h;
        highlightRenderNode.setSize(w, h);
        outlineRenderNode.setSize(viewWidth, viewHeight);
        if (showOutline) {
            outlineRenderer.setSize(viewWidth, viewHeight);
        }
    }

    /**
     * Runs on each ACTION_DOWN and returns the view to a blank, not-complete state before a new
     * gesture.
     */
    private void clear() {
        SystemUtils.logInfo("SmearView", "clear");
        // smearPath is locked on itself here; ACTION_DOWN resets it again right after this
        // returns.
        synchronized (smearPath) {
            smearPath.reset();
        }
        // 结束所有协调及渐变动画
        scheduler.cancel(1000);
        scheduler.cancel(1001);
        isComplete = false;
        isCleared = false;
        reset();
        // The outline is released only when outline mode is on and an outline exists.
        if (showOutline && outlinePath != null && outlineRenderer != null) {
            outlinePath = null;
            // 在调度器所在线程中释放动画调度
            MultiPurposeCallback outlineScheduler = outlineRenderer.scheduler;
            AnimationDispatcher outlineDispatcher = (AnimationDispatcher) outlineScheduler.dispatcher;
            outlineDispatcher.handler.post(new m(24, outlineDispatcher, outlineScheduler));
        }

        // 重置范围Shader参数
        setSafeRadius(outlineRenderNode, yInset);
        setSafeRadius(highlightRenderNode, xInset);
        // 重置为原始状态（清除所有效果）
        glowPaint.setMaskFilter(null);
        highlightPaint.setMaskFilter(null);

        // 透明度重置
        glowPaint.setAlpha(255);
        highlightPaint.setAlpha(255);
        dotPaint.setAlpha(255);
        // Builds a fresh emitter for the new gesture, using the current smearParams.
        initSmearShader();
        invalidate();
    }
    // endregion
}
