/*
 * Draws a hover shadow as a filled rounded rectangle behind the pointer, and animates it as the
 * pointer moves onto and off a target and as it presses and releases. enter() sizes the inner
 * shape to the target and lays the view out around the pointer. It then runs an enter
 * ValueAnimator that slides the view to the target centre while width, height, radius, alpha,
 * colour and an arrow value move toward the inner shape. exit() runs the reverse toward the outer
 * shape set by init(). actionDown()/actionUp() run ObjectAnimators on the view's own scale and
 * alpha, and each animator picks up its opposite's live values before cancelling it. Four flags
 * drop repeated calls until the matching end listener clears them.
 */
package com.vivo.widget.hover.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.input.InputManager;
import android.view.PointerIcon;
import android.view.animation.PathInterpolator;

import com.vivo.widget.hover.HoverEffect;
import com.vivo.widget.hover.R;
import com.vivo.widget.hover.base.AbsHoverView;
import com.vivo.widget.hover.core.MultiShadowHelper;

import app.fastscroll.ViewBridge;

import ui.color.HslEvaluator;
import ui.color.ShadowShape;

import pointer.PointerArrowHelper;

import log.HoverLog;

import compat.util.CompatUtils;

public class MultiShadowView extends com.vivo.widget.hover.base.AbsHoverView {
    /**
     * Runnable that hides the view and restores the system pointer; removeCallback() removes it
     * from this view's queue while hasWork is set.
     */
    private final CheckTimeout mCheckTimeout;
    private ValueAnimator mEnterAnimator;
    private ValueAnimator mExitAnimator;
    private boolean hasWork;
    /**
     * True between an enter or exit animator's start and end callbacks; read through
     * isInAnimation().
     */
    private boolean inAnimation = false;
    private final InputManager mInputManager;
    /**
     * Shape reached at the end of enter and used as the start of exit; replaced on every enter()
     * call and resized by updateShape().
     */
    private ShadowShape mInnerShape;
    /**
     * Position of the previous exit frame, so each exit frame can move the view by a delta instead
     * of an absolute position.
     */
    private int mLastX;
    private int mLastY;
    /**
     * Resting shape set by init(); exit animates toward it, and for pointer styles other than 3
     * and 4 enter starts from it.
     */
    private ShadowShape mOuterShape;
    private Paint mPaint;
    /**
     * Centre of the drawn rectangle in view coordinates, set to half the hover region size in
     * enter().
     */
    private int mPivotX;
    private int mPivotY;
    /**
     * HSV start/end/current holders used to fade the paint between black and white in pointer
     * style 1 when useDarkStyle() is true.
     */
    private final HslEvaluator mDarkColor;
    /**
     * HSV holders for the style 2 fade between the two shadow background colour resources.
     */
    private final HslEvaluator mStyleColor;

    /**
     * Guard flags for the four animations; each is set when its animator is built and cleared in
     * that animator's end listener, so a second call while one runs is ignored.
     */
    private boolean isEntering;
    private boolean isExiting;
    private boolean isUpping;
    private boolean isDowning;
    private ObjectAnimator mDownAnimator;
    private final Context mContext;
    /**
     * Per-frame width, height, radius and alpha written by the enter and exit update listeners and
     * read by onDraw.
     */
    private final ShadowShape mCurrentShape;
    private ObjectAnimator mUpAnimator;
    /**
     * Cubic Bezier easing with a quick start and long settle, shared by all four animators.
     */
    private final PathInterpolator mInterpolator = new PathInterpolator(0.1f, 0.17f, 0.29f, 1.0f);

    public MultiShadowView(Context context) {
        super(context);
        isEntering = false;
        isExiting = false;
        isUpping = false;
        isDowning = false;
        mCheckTimeout = new CheckTimeout();
        mContext = context;
        // Shapes must exist before any animator reads them, because enter and exit read
        // mInnerShape and mOuterShape fields directly.
        mInnerShape = new ShadowShape();
        mOuterShape = new ShadowShape();
        mCurrentShape = new ShadowShape();

        // initPaint() reads mContext, so it has to run after mContext is assigned above.
        initPaint();

        CompatUtils.invokeViewMethod("android.view.View", "setNightMode", int.class, this, 0);
        mInputManager = context.getSystemService(InputManager.class);
        mDarkColor = new HslEvaluator();
        mStyleColor = new HslEvaluator();
    }

    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.FILL);
        // mBackgroundColor is a colour resource id from the base class, resolved here through the
        // context.
        mPaint.setColor(mContext.getColor(mBackgroundColor));
    }

    private boolean isDarkMode() {
        // Reports whether the current configuration's night bits equal UI_MODE_NIGHT_YES.
        int config = (mContext.getResources().getConfiguration()).uiMode;
        // 判断浅深色模式状态
        boolean useDarkMode = (config & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        return useDarkMode;
    }

    /**
     * Builds the press animation from scale 1 to getDownAnimatorScaleCoefficient(), with alpha
     * going from the value selectAlpha picks for the from pair to the value it picks for the to
     * pair.
     */
    private ObjectAnimator setDownAnimator(float from, float to, float diff_from, float diff_to) {
        isDowning = true;

        float startFrom = selectAlpha(from, diff_from);
        float scaleX = 1.0f;
        float scaleY = 1.0f;
        // If a release animation is still running, the press starts from its current scale and
        // alpha so the view does not jump, then cancels it; cancel also fires its end callback,
        // which clears isUpping.
        if (mUpAnimator != null && mUpAnimator.isRunning()) {
            scaleX = (Float) mUpAnimator.getAnimatedValue("scaleX");
            scaleY = (Float) mUpAnimator.getAnimatedValue("scaleY");
            startFrom = (Float) mUpAnimator.getAnimatedValue("alpha");
            mUpAnimator.cancel();
        }
        float endScaleX = getDownAnimatorScaleCoefficient();
        float endScaleY = getDownAnimatorScaleCoefficient();

        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", scaleX, endScaleX);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", scaleY, endScaleY);
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", startFrom, selectAlpha(to, diff_to));
        // The animator is created once with this view as target and later only gets new value
        // holders, so the listener is never added twice.
        if (mDownAnimator == null) {
            mDownAnimator = ObjectAnimator.ofPropertyValuesHolder(this, scaleXHolder, scaleYHolder, alphaHolder);
            mDownAnimator.setInterpolator(mInterpolator);
            mDownAnimator.setDuration(150);
            mDownAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clearing the flag here lets the next actionDown() through; it also runs when
                    // setUpAnimator cancels this animator.
                    isDowning = false;
                }
            });
        } else {
            mDownAnimator.setValues(scaleXHolder, scaleYHolder, alphaHolder);
        }
        return mDownAnimator;
    }

    /**
     * Builds the enter animation from the pointer position (enterX, enterY) to the target centre,
     * and from the start shape to mInnerShape, over 150 ms.
     */
    private ValueAnimator setEnterAnimator(int enterX, int enterY, Rect hoverRegion, Rect target) {
        isEntering = true;
        // Style 2 fades the paint from the dark to the light background colour; exit uses the
        // reverse pair.
        if (HoverEffect.mCurrentPointerStyle == 2) {
            Color.colorToHSV(mContext.getColor(R.color.vigour_shadow_dark_background), mStyleColor.start);
            Color.colorToHSV(mContext.getColor(R.color.vigour_shadow_light_background), mStyleColor.end);
        }
        if (useDarkStyle() && HoverEffect.mCurrentPointerStyle == 1) {
            Color.colorToHSV(Color.parseColor("#000000"), mDarkColor.start);
            Color.colorToHSV(Color.parseColor("#FFFFFF"), mDarkColor.end);
        }

        int startWidth = mOuterShape.width;
        int startHeight = mOuterShape.height;
        int startRadius = mOuterShape.radius;
        float startAlpha = mOuterShape.alpha;

        // Styles 3 and 4 start from the inner shape at zero alpha, so the shadow only fades in
        // rather than shrinking from the outer shape.
        if (HoverEffect.mCurrentPointerStyle == 3 || HoverEffect.mCurrentPointerStyle == 4) {
            startWidth = mInnerShape.width;
            startHeight = mInnerShape.height;
            startRadius = mInnerShape.radius;
            startAlpha = 0.0f;
        }

        // The arrow value runs from 9 down to 1 on enter, and exit runs it back from 1 to 9.
        int startArrow = 9;
        // When an exit is still running, its current values become the start so the shadow
        // reverses smoothly; cancelling it fires the exit end callback (view made INVISIBLE,
        // system pointer shown, isExiting cleared) before the start callback below makes the view
        // VISIBLE again.
        if (mExitAnimator != null && mExitAnimator.isRunning()) {
            startWidth = (Integer) mExitAnimator.getAnimatedValue("width");
            startHeight = (Integer) mExitAnimator.getAnimatedValue("height");
            startRadius = (Integer) mExitAnimator.getAnimatedValue("radius");
            startAlpha = (Float) mExitAnimator.getAnimatedValue("alpha");
            startArrow = (Integer) mExitAnimator.getAnimatedValue("arrow");
            mExitAnimator.cancel();
        }

        PropertyValuesHolder positionX = PropertyValuesHolder.ofInt("positionX", enterX, target.centerX());
        PropertyValuesHolder positionY = PropertyValuesHolder.ofInt("positionY", enterY, target.centerY());
        PropertyValuesHolder width = PropertyValuesHolder.ofInt("width", startWidth, mInnerShape.width);
        PropertyValuesHolder height = PropertyValuesHolder.ofInt("height", startHeight, mInnerShape.height);
        PropertyValuesHolder radius = PropertyValuesHolder.ofInt("radius", startRadius, mInnerShape.radius);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", startAlpha, mInnerShape.alpha);
        // The colour holder only supplies a 0 to 1 track; the listeners colour by animated
        // fraction instead of reading this value.
        PropertyValuesHolder color = PropertyValuesHolder.ofFloat("color", 0.0f, 1.0f);
        PropertyValuesHolder arrow = PropertyValuesHolder.ofInt("arrow", startArrow, 1);

        // Logs every start and end value for the run as one line.
        StringBuilder builder = new StringBuilder();
        builder.append("setEnterAnimator x : ").append(enterX);
        builder.append(", y : ").append(enterY);
        builder.append(", hoverRegion : ").append(hoverRegion);
        builder.append(", target : ").append(target);
        builder.append("positionX: (").append(enterX).append(", ").append(target.centerX()).append(");");
        builder.append("positionY: (").append(enterY).append(", ").append(target.centerY()).append(");");
        builder.append("width: (").append(startWidth).append(", ").append(mInnerShape.width).append(");");
        builder.append("height: (").append(startHeight).append(", ").append(mInnerShape.height).append(");");
        builder.append("radius: (").append(startRadius).append(", ").append(mInnerShape.radius).append(");");
        builder.append("alpha: (").append(startAlpha).append(", ").append(mInnerShape.alpha).append(");");
        builder.append("color: (0, 1);");
        builder.append("arrow: (").append(startArrow).append(", 1);");
        HoverLog.info(builder.toString());
        builder.setLength(0);
        // Listeners are attached only when the animator is first created, so the hoverRegion they
        // capture is the one passed on that first call.
        if (mEnterAnimator == null) {
            mEnterAnimator = new ValueAnimator();
            mEnterAnimator.setInterpolator(mInterpolator);
            mEnterAnimator.setDuration(150);
            mEnterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The colour is picked per frame from the fraction, so the paint fade follows
                    // the same timing as the motion.
                    if (HoverEffect.mCurrentPointerStyle == 2) {
                        mStyleColor.interpolate(animation.getAnimatedFraction());
                        mPaint.setColor(Color.HSVToColor(mStyleColor.current));
                    }
                    if (useDarkStyle() && HoverEffect.mCurrentPointerStyle == 1) {
                        mDarkColor.interpolate(animation.getAnimatedFraction());
                        mPaint.setColor(Color.HSVToColor(mDarkColor.current));
                    }
                    // Styles 3 and 4 push the animated arrow value to PointerArrowHelper each
                    // frame, with a flag telling it whether the style is 3.
                    if (HoverEffect.mCurrentPointerStyle == 3 || HoverEffect.mCurrentPointerStyle == 4) {
                        int arrowValue = (Integer) animation.getAnimatedValue("arrow");
                        PointerArrowHelper.updateArrow(mContext, mDecor, arrowValue, HoverEffect.mCurrentPointerStyle == 3);
                    }

                    int positionX = (Integer) animation.getAnimatedValue("positionX");
                    int positionY = (Integer) animation.getAnimatedValue("positionY");
                    // Delta from the region's current centre to the animated position; for example
                    // a centre of 100 and positionX 110 gives bx = 10, so the region and the view
                    // both move 10 px right and the next frame measures from 110.
                    int bx = positionX - hoverRegion.centerX();
                    int by = positionY - hoverRegion.centerY();
                    mCurrentShape.width = (Integer) animation.getAnimatedValue("width");
                    mCurrentShape.height = (Integer) animation.getAnimatedValue("height");
                    mCurrentShape.radius = (Integer) animation.getAnimatedValue("radius");
                    mCurrentShape.alpha = (Float) animation.getAnimatedValue("alpha");
                    hoverRegion.offset(bx, by);
                    MultiShadowView.this.offsetLeftAndRight(bx);
                    MultiShadowView.this.offsetTopAndBottom(by);
                    // The animated alpha is applied to the whole view, not the paint, so it scales
                    // whatever colour is set.
                    MultiShadowView.this.setAlpha(mCurrentShape.alpha);
                    MultiShadowView.this.invalidate();
                }
            });

            mEnterAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    MultiShadowView.this.setVisibility(VISIBLE);

                    // Styles 3 and 4 keep the system pointer until the enter finishes, and hide it
                    // only here.
                    if (HoverEffect.mCurrentPointerStyle == 3 || HoverEffect.mCurrentPointerStyle == 4) {
                        hideSystemPointer();
                    }
                    inAnimation = false;
                    isEntering = false;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    // Style 1 hides the system pointer on a posted runnable, after this visibility
                    // change is queued; style 2 hides it at once; other styles leave it until the
                    // end callback.
                    if (HoverEffect.mCurrentPointerStyle == 1) {
                        setVisibility(VISIBLE);
                        MultiShadowView.this.post(new Runnable() {
                            @Override
                            public void run() {
                                hideSystemPointer();
                            }
                        });
                    } else if (HoverEffect.mCurrentPointerStyle == 2) {
                        setVisibility(VISIBLE);
                        hideSystemPointer();
                    } else {
                        setVisibility(VISIBLE);
                    }
                    inAnimation = true;
                }
            });
        }
        // New holders are set on every call, so the reused animator always runs from the latest
        // start values to the latest target.
        mEnterAnimator.setValues(positionX, positionY, width, height, radius, alpha, color, arrow);
        return mEnterAnimator;
    }

    /**
     * Builds the exit animation from the current region centre to (exitX, exitY), and from the
     * inner shape back to the outer shape.
     */
    private ValueAnimator setExitAnimator(int exitX, int exitY, Rect hoverRegion) {
        isExiting = true;
        if (HoverEffect.mCurrentPointerStyle == 2) {
            Color.colorToHSV(mContext.getColor(R.color.vigour_shadow_light_background), mStyleColor.start);
            Color.colorToHSV(mContext.getColor(R.color.vigour_shadow_dark_background), mStyleColor.end);
        }
        if (useDarkStyle() && HoverEffect.mCurrentPointerStyle == 1) {
            Color.colorToHSV(Color.parseColor("#FFFFFF"), mDarkColor.start);
            Color.colorToHSV(Color.parseColor("#000000"), mDarkColor.end);
        }

        int startX = hoverRegion.centerX();
        int startY = hoverRegion.centerY();
        int startWidth = mInnerShape.width;
        int startHeight = mInnerShape.height;
        int startRadius = mInnerShape.radius;
        float startAlpha = mInnerShape.alpha;

        int startArrow = 1;
        // If an enter is running, the exit starts from its live position and shape and cancels it;
        // this also fires the enter end callback, which clears isEntering and inAnimation.
        if (mEnterAnimator != null && mEnterAnimator.isRunning()) {
            startX = (Integer) mEnterAnimator.getAnimatedValue("positionX");
            startY = (Integer) mEnterAnimator.getAnimatedValue("positionY");
            startWidth = (Integer) mEnterAnimator.getAnimatedValue("width");
            startHeight = (Integer) mEnterAnimator.getAnimatedValue("height");
            startRadius = (Integer) mEnterAnimator.getAnimatedValue("radius");
            startAlpha = (Float) mEnterAnimator.getAnimatedValue("alpha");
            startArrow = (Integer) mEnterAnimator.getAnimatedValue("arrow");
            mEnterAnimator.cancel();
        }

        // Seeds the delta tracking so the first exit frame moves the view from where it already
        // is.
        mLastX = startX;
        mLastY = startY;

        int endWidth = mOuterShape.width;
        int endHeight = mOuterShape.height;
        int endRadius = mOuterShape.radius;
        float endAlpha = mOuterShape.alpha;

        // Styles 3 and 4 keep the inner size and fade to zero alpha, matching how their enter
        // starts.
        if (HoverEffect.mCurrentPointerStyle == 3 || HoverEffect.mCurrentPointerStyle == 4) {
            endWidth = mInnerShape.width;
            endHeight = mInnerShape.height;
            endRadius = mInnerShape.radius;
            endAlpha = 0.0f;
        }

        PropertyValuesHolder positionX = PropertyValuesHolder.ofInt("positionX", startX, exitX);
        PropertyValuesHolder positionY = PropertyValuesHolder.ofInt("positionY", startY, exitY);
        PropertyValuesHolder width = PropertyValuesHolder.ofInt("width", startWidth, endWidth);
        PropertyValuesHolder height = PropertyValuesHolder.ofInt("height", startHeight, endHeight);
        PropertyValuesHolder radius = PropertyValuesHolder.ofInt("radius", startRadius, endRadius);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", startAlpha, endAlpha);
        PropertyValuesHolder color = PropertyValuesHolder.ofFloat("color", 0.0f, 1.0f);
        PropertyValuesHolder arrow = PropertyValuesHolder.ofInt("arrow", startArrow, 9);

        StringBuilder builder = new StringBuilder();
        builder.append("setExitAnimator x : ").append(exitX);
        builder.append(", y : ").append(exitY);
        builder.append(", hoverRegion : ").append(hoverRegion);
        builder.append("positionX: (").append(startX).append(", ").append(exitX).append(");");
        builder.append("positionY: (").append(startY).append(", ").append(exitY).append(");");
        builder.append("width: (").append(startWidth).append(", ").append(endWidth).append(");");
        builder.append("height: (").append(startHeight).append(", ").append(endHeight).append(");");
        builder.append("radius: (").append(startRadius).append(", ").append(endRadius).append(");");
        builder.append("alpha: (").append(startAlpha).append(", ").append(endAlpha).append(");");
        builder.append("color: (0, 1);");
        builder.append("arrow: (").append(startArrow).append(", 9);");
        HoverLog.info(builder.toString());
        builder.setLength(0);
        if (mExitAnimator == null) {
            mExitAnimator = new ValueAnimator();
            mExitAnimator.setInterpolator(mInterpolator);
            mExitAnimator.setDuration(150);
            mExitAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (HoverEffect.mCurrentPointerStyle == 2) {
                        mStyleColor.interpolate(animation.getAnimatedFraction());
                        mPaint.setColor(Color.HSVToColor(mStyleColor.current));
                    }
                    if (useDarkStyle() && HoverEffect.mCurrentPointerStyle == 1) {
                        mDarkColor.interpolate(animation.getAnimatedFraction());
                        mPaint.setColor(Color.HSVToColor(mDarkColor.current));
                    }
                    if (HoverEffect.mCurrentPointerStyle == 3 || HoverEffect.mCurrentPointerStyle == 4) {
                        int arrowValue = (Integer) animation.getAnimatedValue("arrow");
                        PointerArrowHelper.updateArrow(mContext, mDecor, arrowValue, HoverEffect.mCurrentPointerStyle == 3);

                    }
                    int positionX = (Integer) animation.getAnimatedValue("positionX");
                    int positionY = (Integer) animation.getAnimatedValue("positionY");
                    // Unlike enter, movement is measured against the previous frame; for example
                    // mLastX 120 and positionX 115 gives bx = -5, then mLastX becomes 115.
                    int bx = positionX - mLastX;
                    int by = positionY - mLastY;
                    mLastX = positionX;
                    mLastY = positionY;
                    mCurrentShape.width = (Integer) animation.getAnimatedValue("width");
                    mCurrentShape.height = (Integer) animation.getAnimatedValue("height");
                    mCurrentShape.radius = (Integer) animation.getAnimatedValue("radius");
                    mCurrentShape.alpha = (Float) animation.getAnimatedValue("alpha");
                    hoverRegion.offset(bx, by);
                    MultiShadowView.this.offsetLeftAndRight(bx);
                    MultiShadowView.this.offsetTopAndBottom(by);
                    MultiShadowView.this.setAlpha(mCurrentShape.alpha);
                    MultiShadowView.this.invalidate();
                }
            });
            mExitAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Style 1 hides the view first and restores the pointer on the next posted
                    // message; other styles restore the pointer before hiding.
                    if (HoverEffect.mCurrentPointerStyle == 1) {
                        setVisibility(INVISIBLE);
                        MultiShadowView.this.post(new Runnable() {
                            @Override
                            public void run() {
                                showSystemPointer();
                            }
                        });
                    } else {
                        showSystemPointer();
                        setVisibility(INVISIBLE);
                    }
                    inAnimation = false;
                    isExiting = false;

                    // Clears the exit target on the helper that owns the animator listener bridge,
                    // so the finished exit is no longer tracked there.
                    if (mAnimatorListener != null) {
                        ((MultiShadowHelper) ((ViewBridge) mAnimatorListener).owner).mExitTarget = null;
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    inAnimation = true;
                }
            });
        }

        mExitAnimator.setValues(positionX, positionY, width, height, radius, alpha, color, arrow);
        return mExitAnimator;
    }

    /**
     * Builds the release animation, going back from the press scale to 1 and from the selectAlpha
     * value of the from pair to that of the to pair.
     */
    private ObjectAnimator setUpAnimator(float from, float to, float diff_from, float diff_to) {
        isUpping = true;
        float startScaleX = getDownAnimatorScaleCoefficient();
        float startScaleY = getDownAnimatorScaleCoefficient();
        float startFrom = selectAlpha(from, diff_from);
        // Starts from a running press animation's live scale and alpha, then cancels it, which
        // also clears isDowning through its end callback.
        if (mDownAnimator != null && mDownAnimator.isRunning()) {
            startScaleX = (Float) mDownAnimator.getAnimatedValue("scaleX");
            startScaleY = (Float) mDownAnimator.getAnimatedValue("scaleY");
            startFrom = (Float) mDownAnimator.getAnimatedValue("alpha");
            mDownAnimator.cancel();
        }
        float endScaleX = 1.0f;
        float endScaleY = 1.0f;

        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", startScaleX, endScaleX);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", startScaleY, endScaleY);
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", startFrom, selectAlpha(to, diff_to));
        if (mUpAnimator == null) {
            mUpAnimator = ObjectAnimator.ofPropertyValuesHolder(this, scaleXHolder, scaleYHolder, alphaHolder);
            mUpAnimator.setInterpolator(mInterpolator);
            mUpAnimator.setDuration(150);
            mUpAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    isUpping = false;
                }
            });
        } else {
            mUpAnimator.setValues(scaleXHolder, scaleYHolder, alphaHolder);
        }
        return mUpAnimator;
    }

    /**
     * True only when the configuration is in night mode and the base-class useLightMode flag is
     * set.
     */
    private boolean useLightStyle() {
        int config = (mContext.getResources().getConfiguration()).uiMode;

        return (config & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES && useLightMode;
    }

    public void actionDown(int x, int y) {
        // Uses the normal and dark alpha pairs in start-to-end order; actionUp() passes the same
        // pairs reversed.
        actionDown(x, y, mNormalAlphaStart, mNormalAlphaEnd, mDarkAlphaStart, mDarkAlphaEnd);
    }

    @Override
    public void endAnimator() {
        // end() jumps each running animator to its final values and fires its end callback, so
        // visibility, the pointer and the flags settle at once.
        if (mEnterAnimator != null && mEnterAnimator.isRunning()) {
            mEnterAnimator.end();
        }
        if (mExitAnimator != null && mExitAnimator.isRunning()) {
            mExitAnimator.end();
        }
    }

    @Override
    public void endUpAnimator() {
        if (mUpAnimator != null && mUpAnimator.isRunning()) {
            mUpAnimator.end();
        }
    }

    public void actionUp(int x, int y) {
        actionUp(x, y, mNormalAlphaEnd, mNormalAlphaStart, mDarkAlphaEnd, mDarkAlphaStart);
    }

    public void enter(int x, int y, int radius, Rect hoverRegion, Rect target) {
        enter(x, y, radius, hoverRegion, target, mNormalAlphaStart, mDarkAlphaStart);
    }

    public void actionDown(int x, int y, float from, float to, float diff_from, float diff_to) {
        if (isDowning) {
            HoverLog.debug("actionDown downing");
            return;
        }
        setDownAnimator(from, to, diff_from, diff_to).start();
    }

    public void actionUp(int x, int y, float from, float to, float diff_from, float diff_to) {
        if (isUpping) {
            HoverLog.info("actionUp upping");
            return;
        }
        setUpAnimator(from, to, diff_from, diff_to).start();
    }

    public void enter(int x, int y, int radius, Rect hoverRegion, Rect target, float from, float to) {
        // The paint is reset to the background resource each time, and pointer style 1 with
        // useLightStyle() overrides it with black.
        mPaint.setColor(mContext.getColor(mBackgroundColor));
        if (useLightStyle() && HoverEffect.mCurrentPointerStyle == 1) {
            mPaint.setColor(Color.parseColor("#000000"));
        }
        // The inner shape takes the target's size and the alpha chosen by selectAlpha from the
        // from/to pair, so the enter ends matching the target.
        int shadowWidth = target.width();
        int shadowHeight = target.height();
        float shadowAlpha = selectAlpha(from, to);
        setInnerShape(new ShadowShape(shadowWidth, shadowAlpha, shadowHeight, radius));

        // The view is laid out as a box the size of the hover region centred on the pointer; for
        // example an 80x60 region at (200, 300) gives pivot (40, 30) and bounds (160, 270, 240,
        // 330).
        int pivotX = hoverRegion.width() / 2;
        int pivotY = hoverRegion.height() / 2;

        setPivot(pivotX, pivotY);
        updateLayout((x - pivotX), (y - pivotY), (x + pivotX), (y + pivotY));

        // Shape, pivot and layout are updated before this check, so only starting a second enter
        // animator is skipped.
        if (isEntering) {
            HoverLog.info("enter , entering");
            return;
        }
        setEnterAnimator(x, y, hoverRegion, target).start();
    }

    public void exit(int exitX, int exitY, Rect hoverRegion) {
        // Same paint reset as enter(), done before the guard so the colour updates even if an exit
        // is already running.
        mPaint.setColor(mContext.getColor(mBackgroundColor));
        if (useLightStyle() && HoverEffect.mCurrentPointerStyle == 1) {
            mPaint.setColor(Color.parseColor("#000000"));
        }

        if (isExiting) {
            HoverLog.info("exit , Exiting");
            return;
        }
        setExitAnimator(exitX, exitY, hoverRegion).start();
    }

    @Override
    public void hideSystemPointer() {
        HoverLog.info("hideSystemPointer");
        CompatUtils.setInterceptPointerIcon(mDecor, true);
        CompatUtils.setPointerIconType(mInputManager, PointerIcon.TYPE_NULL);
        mDecor.setPointerIcon(PointerIcon.getSystemIcon(mContext, PointerIcon.TYPE_NULL));
    }

    /**
     * Sets the outer shape from the target's size with a fixed alpha, lays the view over the
     * target, and applies that alpha to the view.
     */
    public void init(Rect target, int alpha, Bitmap bitmap) {
        setOuterShape(new ShadowShape(target.width(), 0.5546577f, target.height(), alpha));
        updateLayout(target.left, target.top, target.right, target.bottom);
        setAlpha(mOuterShape.alpha);
    }

    public void initView(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public boolean isInAnimation() {
        return inAnimation;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // On the first draw, a circle of the outer radius is drawn at (radius, radius); every
        // later draw uses the animated rectangle.
        if (isFirst) {
            int radius = mOuterShape.radius;
            canvas.drawCircle(radius, radius, radius, mPaint);
            isFirst = false;
        } else {
            int left = mPivotX;
            int top = mPivotY;

            int width = mCurrentShape.width;
            int height = mCurrentShape.height;
            int radius = mCurrentShape.radius;

            // The rectangle is centred on the pivot; for example pivot (40, 30), width 60, height
            // 40 and radius 8 draw from (10, 10) to (70, 50) with corner radius 8.
            canvas.drawRoundRect(left - width / 2.0f, top - height / 2.0f,
                    left + width / 2.0f, top + height / 2.0f,
                    radius, radius, mPaint);
        }

    }

    @Override
    public void removeCallback() {
        // Removes the queued timeout only when hasWork says one is pending, and then clears the
        // flag.
        if (hasWork) {
            HoverLog.debug("remove callback");
            MultiShadowView.this.removeCallbacks(mCheckTimeout);
            hasWork = false;
        }
    }

    /**
     * Replaces the object reference; later enter and exit animations read the fields of this new
     * object.
     */
    public void setInnerShape(ShadowShape ss) {
        mInnerShape = ss;
    }

    public void setOuterShape(ShadowShape ss) {
        mOuterShape = ss;
    }

    @Override
    public void setPivot(int x, int y) {
        mPivotX = x;
        mPivotY = y;
    }

    @Override
    public void showSystemPointer() {
        HoverLog.info("showSystemPointer");
        CompatUtils.setInterceptPointerIcon(mDecor, false);
        CompatUtils.setPointerIconType(mInputManager, PointerIcon.TYPE_ARROW);
        mDecor.setPointerIcon(PointerIcon.getSystemIcon(mContext, PointerIcon.TYPE_ARROW));
    }

    @Override
    public void updateBackground() {
        // Restores the background resource colour, undoing any colour left by a fade.
        mPaint.setColor(mContext.getColor(mBackgroundColor));
    }

    @Override
    public void updateDarkColor() {
        // Dark-mode shadow is white at the dark starting alpha and otherwise black at the normal
        // starting alpha; invalidate() then redraws with it.
        if (useDarkMode) {
            mPaint.setColor(Color.parseColor("#FFFFFF"));
            setAlpha(mDarkAlphaStart);
        } else {
            mPaint.setColor(Color.parseColor("#000000"));
            setAlpha(mNormalAlphaStart);
        }
        invalidate();
    }

    @Override
    public void updateLightColor() {
        // Mirrors updateDarkColor() using the useLightMode flag: black at the normal alpha when
        // set, white at the dark alpha when not.
        if (useLightMode) {
            mPaint.setColor(Color.parseColor("#000000"));
            setAlpha(mNormalAlphaStart);
        } else {
            mPaint.setColor(Color.parseColor("#FFFFFF"));
            setAlpha(mDarkAlphaStart);
        }
        invalidate();
    }

    @Override
    public void updateShape(int width, int height) {
        // Sets both the drawn size and the inner shape, so the next frame and the next exit start
        // from the new size.
        mCurrentShape.width = width;
        mCurrentShape.height = height;
        mInnerShape.width = width;
        mInnerShape.height = height;
    }

    /**
     * Posted timeout task; when it runs it marks no pending work and hides the view.
     */
    public class CheckTimeout implements Runnable {
        private CheckTimeout() {
        }

        @Override
        public void run() {
            HoverLog.debug("run callback");
            hasWork = false;
            setVisibility(INVISIBLE);
            // The pointer is restored on a later message, after the visibility change has been
            // queued.
            MultiShadowView.this.post(new Runnable() {
                @Override
                public void run() {
                    showSystemPointer();
                }
            });
        }
    }
}
