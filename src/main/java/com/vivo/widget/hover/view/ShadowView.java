/*
 * Draws and animates a filled rounded-rectangle highlight that sits over a hovered view and
 * follows the pointer. Entering starts from the outer shape (set by init) or, for pointer styles 3
 * and 4, from the inner shape at zero alpha. It animates position, size, corner radius, alpha and
 * the pointer arrow toward the inner shape centred on the hover region, and exiting runs the same
 * path backwards. Press and release run separate scale-and-alpha animators, and each interrupted
 * animator hands its current values to its opposite so motion has no jumps. A single Paint, the
 * current shape and the inAnimation flag are shared by the animator callbacks and onDraw, and the
 * enter, exit, down and up animators are created once and then reused.
 */
package com.vivo.widget.hover.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.PointerIcon;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import com.vivo.widget.hover.HoverEffect;
import com.vivo.widget.hover.R;
import com.vivo.widget.hover.base.AbsHoverView;

import compat.util.CompatUtils;
import log.HoverLog;
import pointer.PointerArrowHelper;
import ui.color.ShadowShape;

/**
 * The highlight view is laid out by its own layout() calls inside animator callbacks. It also
 * changes the parent's pointer icon, so mParent must be the container whose pointer is being
 * replaced.
 */
public class ShadowView extends AbsHoverView {
    private final String TAG = "ShadowView";
    private final Context mContext;
    private ShadowShape mInnerShape;
    /**
     * Shape drawn by onDraw after the first frame; enter and exit update listeners write every
     * field of it on each frame.
     */
    private final ShadowShape mCurrentShape;

    /**
     * Last animated pointer position seen by the exit animation, used to turn absolute positions
     * into per-frame deltas.
     */
    private int mLastX;
    private int mLastY;

    /**
     * True until the first onDraw, which draws a circle from the outer shape instead of the
     * current rounded rectangle.
     */
    private boolean first = true;
    /**
     * Set only by the enter and exit animator listeners; the press and release animators leave it
     * alone.
     */
    private boolean inAnimation = false;

    private Paint mPaint;
    private ShadowShape mOuterShape;
    private ObjectAnimator mUpAnimator;
    private ObjectAnimator mDownAnimator;
    private ValueAnimator mEnterAnimator;
    private ValueAnimator mExitAnimator;
    /**
     * Rects moved in place by the enter and exit listeners; they are the caller's objects, not
     * copies.
     */
    private Rect mEnterRegion;
    private Rect mExitRegion;
    private final ViewGroup mParent;
    private int mPivotX;
    private int mPivotY;
    /**
     * Cubic easing shared by all four animators, each of which runs for 150 ms.
     */
    private final PathInterpolator mInterpolator = new PathInterpolator(0.1f, 0.17f, 0.29F, 1f);

    /**
     * parent is the view whose pointer icon is hidden during enter and restored after exit.
     */
    public ShadowView(Context context, ViewGroup parent) {
        super(context);
        this.mContext = context;
        mInnerShape = new ShadowShape();
        mOuterShape = new ShadowShape();
        mCurrentShape = new ShadowShape();
        mParent = parent;
        initPaint();
        // Calls View.setNightMode with argument 0 through CompatUtils instead of a direct call.
        CompatUtils.invokeViewMethod("android.view.View", "setNightMode", int.class, this, 0);
    }

    /**
     * Paint shared by both draw paths; its colour comes from the inherited mBackgroundColor
     * resource id. With FILL style the stroke width has no effect on the circle or rounded
     * rectangle.
     */
    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setDither(true);
        mPaint.setStrokeWidth(5);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mContext.getColor(mBackgroundColor));
    }

    /**
     * Coordinates are ignored; uses the inherited default alphas.
     */
    public void actionDown(int x, int y) {
        setDownAnimator(mNormalAlphaStart, mNormalAlphaEnd,
                mDarkAlphaStart, mDarkAlphaEnd).start();
    }

    public void actionUp(int x, int y) {
        actionUp(x, y, mNormalAlphaStart, mNormalAlphaEnd, mDarkAlphaStart, mDarkAlphaEnd);
    }


    /**
     * @param x                  x center
     * @param y                  y center
     */
    public void enter(int x, int y, int offset, Rect originRegion, Rect hoverRegion) {
        enter(x, y, offset, originRegion, hoverRegion, mNormalAlphaStart, mDarkAlphaStart);
    }

    /**
     * Shrinks to 0.92 scale while fading to the chosen end alpha; x and y are not used.
     */
    public void actionDown(int x, int y, float normalAlphaStart, float normalAlphaEnd,
                           float darkAlphaStart, float darkAlphaEnd) {
        setDownAnimator(normalAlphaStart, normalAlphaEnd, darkAlphaStart, darkAlphaEnd).start();

    }

    /**
     * Returns to full scale and the start alpha; x and y are not used.
     */
    public void actionUp(int x, int y, float normalAlphaStart, float normalAlphaEnd,
                         float darkAlphaStart, float darkAlphaEnd) {
        setUpAnimator(normalAlphaStart, normalAlphaEnd, darkAlphaStart, darkAlphaEnd).start();
    }

    /**
     * @param x                   x center
     * @param y                   y center
     * @param originRegion        origin view region
     * @param hoverRegion         shadow view hover region
     * @param normalAlphaStart    inner shape alpha in normal mode
     * @param darkAlphaStart      inner shape alpha in dark mode
     */
    public void enter(int x, int y, int offset, Rect originRegion, Rect hoverRegion,
                      float normalAlphaStart, float darkAlphaStart) {
        // Refreshes the paint colour because pointer style 2 may have left an interpolated colour
        // from the last animation.
        mPaint.setColor(mContext.getColor(mBackgroundColor));
        int width = originRegion.width();
        int height = originRegion.height();
        float alpha = selectAlpha(normalAlphaStart, darkAlphaStart);
        // The inner shape is the enter target: origin size, chosen start alpha and the given
        // offset.
        setInnerShape(new ShadowShape(width, alpha, height, offset));

        // Half sizes use integer division, so a 101-pixel width gives offsetX 50 and a laid-out
        // width of 100.
        int offsetX = originRegion.width() / 2;
        int offsetY = originRegion.height() / 2;
        // Pivot becomes the local centre, where onDraw centres the rounded rectangle.
        setPivot(offsetX, offsetY);
        // Places the view centred on the pointer before the enter animation moves it toward the
        // hover region.
        layout(x - offsetX, y - offsetY, x + offsetX, y + offsetY);
        setEnterAnimator(x, y, originRegion, hoverRegion).start();
    }

    /**
     * Builds the press animation, starting from the current values of a running release animation
     * so a quick press after release continues smoothly.
     */
    private ObjectAnimator setDownAnimator(float normalAlphaStart, float normalAlphaEnd,
                                           float darkAlphaStart, float darkAlphaEnd) {
        float alpha = selectAlpha(normalAlphaStart, darkAlphaStart);
        float startScaleX = 1.0f;
        float startScaleY = 1.0f;
        if (mUpAnimator != null && mUpAnimator.isRunning()) {
            startScaleX = (float) mUpAnimator.getAnimatedValue("scaleX");
            startScaleY = (float) mUpAnimator.getAnimatedValue("scaleY");
            // Alpha is also taken over, so the inherited start alpha is only used when nothing was
            // running.
            alpha = (float) mUpAnimator.getAnimatedValue("alpha");
            // Cancel after reading values; once cancelled, its animated values no longer show the
            // on-screen state.
            mUpAnimator.cancel();
        }
        final PropertyValuesHolder downX = PropertyValuesHolder.ofFloat("scaleX",
                startScaleX, 0.92f);
        final PropertyValuesHolder downY = PropertyValuesHolder.ofFloat("scaleY",
                startScaleY, 0.92f);
        final PropertyValuesHolder downAlpha = PropertyValuesHolder.ofFloat("alpha",
                alpha,
                selectAlpha(normalAlphaEnd, darkAlphaEnd));
        if (mDownAnimator == null) {
            mDownAnimator = ObjectAnimator.ofPropertyValuesHolder(this, downX, downY, downAlpha);
            mDownAnimator.setInterpolator(mInterpolator);
            mDownAnimator.setDuration(150L);
        } else {
            // The animator is reused, and setValues replaces all three holders so stale targets
            // from an earlier call do not remain.
            mDownAnimator.setValues(downX, downY, downAlpha);
        }
        return mDownAnimator;
    }

    /**
     * Mirror of the press animation. It starts at 0.92 scale and the end alpha unless a running
     * press animation supplies its current values.
     */
    private ObjectAnimator setUpAnimator(float normalAlphaStart, float normalAlphaEnd,
                                         float darkAlphaStart, float darkAlphaEnd) {
        float alpha = selectAlpha(normalAlphaEnd, darkAlphaEnd);
        float startScaleX = 0.92f;
        float startScaleY = 0.92f;
        if (mDownAnimator != null && mDownAnimator.isRunning()) {
            startScaleX = (float) mDownAnimator.getAnimatedValue("scaleX");
            startScaleY = (float) mDownAnimator.getAnimatedValue("scaleY");
            alpha = (float) mDownAnimator.getAnimatedValue("alpha");
            mDownAnimator.cancel();
        }
        final PropertyValuesHolder upX = PropertyValuesHolder.ofFloat("scaleX", startScaleX, 1.0f);
        final PropertyValuesHolder upY = PropertyValuesHolder.ofFloat("scaleY", startScaleY, 1.0f);
        final PropertyValuesHolder upAlpha = PropertyValuesHolder.ofFloat("alpha",
                alpha,
                selectAlpha(normalAlphaStart, darkAlphaStart));
        if (mUpAnimator == null) {
            mUpAnimator = ObjectAnimator.ofPropertyValuesHolder(this, upX, upY, upAlpha);
            mUpAnimator.setInterpolator(mInterpolator);
            mUpAnimator.setDuration(150L);
        } else {
            mUpAnimator.setValues(upX, upY, upAlpha);
        }

        return mUpAnimator;
    }

    /**
     * Builds the enter animation toward the inner shape centred on the hover region.
     */
    private ValueAnimator setEnterAnimator(int x, int y, Rect originRegion, Rect hoverRegion) {
        HoverLog.print("setEnterAnimator");
        final float[] from = new float[3]; //from = dark hsv
        final float[] to = new float[3];  //to = light hsv
        final float[] hsv = new float[3];
        // Colours for the style-2 fade. The update listener below is attached only on the first
        // call, so it keeps the arrays read on that call.
        Color.colorToHSV(mContext.getColor(R.color.vigour_shadow_dark_background), from);
        Color.colorToHSV(mContext.getColor(R.color.vigour_shadow_light_background), to);
        int startPositionX = x;
        int startPositionY = y;
        int startWidth = mOuterShape.width;
        int startHeight = mOuterShape.height;
        int startRadius = mOuterShape.radius;
        float startAlpha = mOuterShape.alpha;
        // Styles 3 and 4 grow from the inner shape's own size at zero alpha instead of from the
        // outer shape.
        if (HoverEffect.mCurrentPointerStyle == 3
                || HoverEffect.mCurrentPointerStyle == 4) {
            startWidth = mInnerShape.width;
            startHeight = mInnerShape.height;
            startRadius = mInnerShape.radius;
            startAlpha = 0f;
        }
        // Arrow index animates from 9 to 1 here and from 1 to 9 on exit.
        int startArrow = 9;
        // If exit is still running, enter resumes from exactly where it is, so reversing
        // mid-motion does not jump.
        if (mExitAnimator != null && mExitAnimator.isRunning()) {
            startPositionX = (int) mExitAnimator.getAnimatedValue("positionX");
            startPositionY = (int) mExitAnimator.getAnimatedValue("positionY");
            startWidth = (int) mExitAnimator.getAnimatedValue("width");
            startHeight = (int) mExitAnimator.getAnimatedValue("height");
            startRadius = (int) mExitAnimator.getAnimatedValue("radius");
            startAlpha = (float) mExitAnimator.getAnimatedValue("alpha");
            startArrow = (int) mExitAnimator.getAnimatedValue("arrow");
            mExitAnimator.cancel();
        }
        final PropertyValuesHolder positionX =
                PropertyValuesHolder.ofInt("positionX", startPositionX, hoverRegion.centerX());
        final PropertyValuesHolder positionY =
                PropertyValuesHolder.ofInt("positionY", startPositionY, hoverRegion.centerY());
        final PropertyValuesHolder width =
                PropertyValuesHolder.ofInt("width", startWidth, mInnerShape.width);
        final PropertyValuesHolder height =
                PropertyValuesHolder.ofInt("height", startHeight, mInnerShape.height);
        final PropertyValuesHolder radius =
                PropertyValuesHolder.ofInt("radius", startRadius, mInnerShape.radius);
        final PropertyValuesHolder alpha =
                PropertyValuesHolder.ofFloat("alpha", startAlpha, mInnerShape.alpha);
        final PropertyValuesHolder colors =
                PropertyValuesHolder.ofFloat("color", 0, 1f);
        final PropertyValuesHolder arrow =
                PropertyValuesHolder.ofInt("arrow", startArrow, 1);
        // Must be set before start, because the listener reads the field on each frame.
        mEnterRegion = originRegion;
        if (mEnterAnimator == null) {
            mEnterAnimator = new ValueAnimator();
            mEnterAnimator.setInterpolator(mInterpolator);
            mEnterAnimator.setDuration(150L);
            mEnterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // HSV components are mixed linearly by the animated fraction; at fraction 0.5
                    // each component is halfway between the two colours.
                    if (HoverEffect.mCurrentPointerStyle == 2) {
                        hsv[0] = from[0] + ((to[0] - from[0]) * animation.getAnimatedFraction());
                        hsv[1] = from[1] + ((to[1] - from[1]) * animation.getAnimatedFraction());
                        hsv[2] = from[2] + ((to[2] - from[2]) * animation.getAnimatedFraction());
                        mPaint.setColor(Color.HSVToColor(hsv));
                    }
                    if (HoverEffect.mCurrentPointerStyle == 3
                            || HoverEffect.mCurrentPointerStyle == 4) {
                        // Styles 3 and 4 animate the parent's arrow frame by frame via
                        // PointerArrowHelper.
                        int arrow = (int) animation.getAnimatedValue("arrow");
                        PointerArrowHelper.updatePointerArrow(mContext, mParent, arrow,
                                HoverEffect.mCurrentPointerStyle == 3);
                    }
                    // Deltas are measured from the region's current centre, so each frame moves it
                    // to the absolute animated position. With centre 100 and positionX 130, dx is
                    // 30; on the next frame at 140, dx is 10.
                    int dx = (int) animation.getAnimatedValue("positionX") - mEnterRegion.centerX();
                    int dy = (int) animation.getAnimatedValue("positionY") - mEnterRegion.centerY();

                    mCurrentShape.width = (int) animation.getAnimatedValue("width");
                    mCurrentShape.height = (int) animation.getAnimatedValue("height");
                    mCurrentShape.radius = (int) animation.getAnimatedValue("radius");
                    mCurrentShape.alpha = (float) animation.getAnimatedValue("alpha");

                    mEnterRegion.offset(dx, dy);

                    layout(mEnterRegion.left, mEnterRegion.top,
                            mEnterRegion.right, mEnterRegion.bottom);
                    // View alpha tracks the shape alpha, so the whole view fades rather than only
                    // the paint.
                    setAlpha(mCurrentShape.alpha);
                    invalidate();

                }

            });
            mEnterAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // For styles 3 and 4, the system pointer is hidden only after the arrow
                    // animation has finished.
                    if (HoverEffect.mCurrentPointerStyle == 3
                            || HoverEffect.mCurrentPointerStyle == 4) {
                        CompatUtils.setInterceptPointerIcon(mParent, true);
                        mParent.setPointerIcon(PointerIcon.getSystemIcon(mContext,
                                PointerIcon.TYPE_NULL));
                    }
                    inAnimation = false;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    // Becomes visible at start because exit leaves the view INVISIBLE.
                    setVisibility(View.VISIBLE);
                    // Styles 1 and 2 hide the system pointer immediately as the highlight appears.
                    if (HoverEffect.mCurrentPointerStyle == 1
                            || HoverEffect.mCurrentPointerStyle == 2) {
                        CompatUtils.setInterceptPointerIcon(mParent, true);
                        mParent.setPointerIcon(PointerIcon.getSystemIcon(mContext,
                                PointerIcon.TYPE_NULL));
                    }
                    inAnimation = true;
                }
            });
        }
        // Assigned on every call so each enter uses fresh start and end values on the reused
        // animator.
        mEnterAnimator.setValues(positionX, positionY, width, height, radius, alpha, colors, arrow);
        return mEnterAnimator;
    }

    @Override
    public void updateBackground() {
        mPaint.setColor(mContext.getColor(mBackgroundColor));
    }

    @Override
    public void updateShape(int width, int height) {
        mCurrentShape.width = width;
        mCurrentShape.height = height;
    }

    /**
     * Builds the exit animation from the inner shape at the hover region centre back to the
     * pointer at (x, y).
     */
    private ValueAnimator setExitAnimator(int x, int y, Rect hoverRegion) {
        HoverLog.print("setExitAnimator");
        float[] to = new float[3]; //to = dark hsv
        float[] from = new float[3];  //from = light hsv
        final float[] hsv = new float[3];
        Color.colorToHSV(mContext.getColor(R.color.vigour_shadow_light_background), from);
        Color.colorToHSV(mContext.getColor(R.color.vigour_shadow_dark_background), to);
        int startPositionX = hoverRegion.centerX();
        int startPositionY = hoverRegion.centerY();
        int startWidth = mInnerShape.width;
        int startHeight = mInnerShape.height;
        int startRadius = mInnerShape.radius;
        float startAlpha = mInnerShape.alpha;
        int startArrow = 1;
        // A running enter hands over its current values and is cancelled, so the exit reverses
        // from where the highlight is.
        if (mEnterAnimator != null && mEnterAnimator.isRunning()) {
            startPositionX = (int) mEnterAnimator.getAnimatedValue("positionX");
            startPositionY = (int) mEnterAnimator.getAnimatedValue("positionY");
            startWidth = (int) mEnterAnimator.getAnimatedValue("width");
            startHeight = (int) mEnterAnimator.getAnimatedValue("height");
            startRadius = (int) mEnterAnimator.getAnimatedValue("radius");
            startAlpha = (float) mEnterAnimator.getAnimatedValue("alpha");
            startArrow = (int) mEnterAnimator.getAnimatedValue("arrow");
            mEnterAnimator.cancel();
        }
        // Seeds the delta tracking so the first frame's offset is measured from the true start
        // position.
        mLastX = startPositionX;
        mLastY = startPositionY;
        int endWidth = mOuterShape.width;
        int endHeight = mOuterShape.height;
        int endRadius = mOuterShape.radius;
        float endAlpha = mOuterShape.alpha;
        // Styles 3 and 4 shrink back to the inner size and fade to zero instead of returning to
        // the outer shape.
        if (HoverEffect.mCurrentPointerStyle == 3
                || HoverEffect.mCurrentPointerStyle == 4) {
            endWidth = mInnerShape.width;
            endHeight = mInnerShape.height;
            endRadius = mInnerShape.radius;
            endAlpha = 0f;
        }
        final PropertyValuesHolder positionX =
                PropertyValuesHolder.ofInt("positionX", startPositionX, x);
        final PropertyValuesHolder positionY =
                PropertyValuesHolder.ofInt("positionY", startPositionY, y);
        final PropertyValuesHolder width =
                PropertyValuesHolder.ofInt("width", startWidth, endWidth);
        final PropertyValuesHolder height =
                PropertyValuesHolder.ofInt("height", startHeight, endHeight);
        final PropertyValuesHolder radius =
                PropertyValuesHolder.ofInt("radius", startRadius, endRadius);
        final PropertyValuesHolder alpha =
                PropertyValuesHolder.ofFloat("alpha", startAlpha, endAlpha);
        final PropertyValuesHolder colors =
                PropertyValuesHolder.ofFloat("color", 0, 1f);
        final PropertyValuesHolder arrow =
                PropertyValuesHolder.ofInt("arrow", startArrow, 9);
        // mExitRegion must describe where the view is now; this listener moves it by relative
        // deltas, not to absolute centres.
        mExitRegion = hoverRegion;
        if (mExitAnimator == null) {
            mExitAnimator = new ValueAnimator();
            mExitAnimator.setInterpolator(mInterpolator);
            mExitAnimator.setDuration(150L);
            mExitAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (HoverEffect.mCurrentPointerStyle == 2) {
                        hsv[0] = from[0] + ((to[0] - from[0]) * animation.getAnimatedFraction());
                        hsv[1] = from[1] + ((to[1] - from[1]) * animation.getAnimatedFraction());
                        hsv[2] = from[2] + ((to[2] - from[2]) * animation.getAnimatedFraction());
                        mPaint.setColor(Color.HSVToColor(hsv));
                    }
                    if (HoverEffect.mCurrentPointerStyle == 3
                            || HoverEffect.mCurrentPointerStyle == 4) {
                        int arrow = (int) animation.getAnimatedValue("arrow");
                        PointerArrowHelper.updatePointerArrow(mContext, mParent, arrow,
                                HoverEffect.mCurrentPointerStyle == 3);
                    }
                    int currentX = (int) animation.getAnimatedValue("positionX");
                    int currentY = (int) animation.getAnimatedValue("positionY");
                    // Relative movement: from a start at 200, frames at 210 then 215 give dx 10
                    // then 5, applied to the region cumulatively.
                    int dx = currentX - mLastX;
                    int dy = currentY - mLastY;
                    mLastX = currentX;
                    mLastY = currentY;
                    mCurrentShape.width = (int) animation.getAnimatedValue("width");
                    mCurrentShape.height = (int) animation.getAnimatedValue("height");
                    mCurrentShape.radius = (int) animation.getAnimatedValue("radius");
                    mCurrentShape.alpha = (float) animation.getAnimatedValue("alpha");
                    mExitRegion.offset(dx, dy);
                    layout(mExitRegion.left, mExitRegion.top, mExitRegion.right, mExitRegion.bottom);
                    setAlpha(mCurrentShape.alpha);
                    invalidate();

                }

            });
            mExitAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // For every pointer style, stops intercepting and restores the default system
                    // pointer, then hides the view.
                    CompatUtils.setInterceptPointerIcon(mParent, false);
                    mParent.setPointerIcon(PointerIcon.getSystemIcon(mContext,
                            PointerIcon.TYPE_DEFAULT));
                    setVisibility(View.INVISIBLE);
                    inAnimation = false;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    inAnimation = true;
                }
            });
        }


        mExitAnimator.setValues(positionX, positionY, width, height, radius, alpha, colors, arrow);
        return mExitAnimator;
    }

    /**
     * end() jumps each running animator to its final values and fires its end listener, so pointer
     * icon, visibility and inAnimation settle at once.
     */
    @Override
    public void endAnimator() {
        if (mEnterAnimator != null && mEnterAnimator.isRunning()) {
            mEnterAnimator.end();
        }
        if (mExitAnimator != null && mExitAnimator.isRunning()) {
            mExitAnimator.end();
        }
    }

    /**
     * Refreshes the paint colour first; style 2 then overrides it on each frame with the
     * interpolated colour.
     */
    public void exit(int x, int y, Rect hoverRegion) {
        mPaint.setColor(mContext.getColor(mBackgroundColor));
        setExitAnimator(x, y, hoverRegion).start();
    }

    /**
     * Sets the outer shape from the origin bounds with a fixed alpha, then places and fades the
     * view to match before any enter.
     */
    public void init(Rect originRegion, int offset, Bitmap bitmap) {
        float normalAlphaEnd = 0.5546577f;
        setOuterShape(new ShadowShape(originRegion.width(),
                normalAlphaEnd, originRegion.height(), offset));
        layout(originRegion.left, originRegion.top,
                originRegion.right, originRegion.bottom);
        setAlpha(mOuterShape.alpha);
    }

    public void initView(Bitmap bitmap) {
        // Hands the bitmap to the inherited setImageBitmap.
        setImageBitmap(bitmap);
    }

    /**
     * True only while the enter or exit animator is between its start and end callbacks.
     */
    public boolean isInAnimation() {
        return inAnimation;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // First frame draws a circle whose centre and radius both use the outer radius, placing it
        // in the top-left corner area.
        if (first) {
            canvas.drawCircle(mOuterShape.radius, mOuterShape.radius, mOuterShape.radius, mPaint);
            first = false;
        } else {
            // The rectangle is centred on the pivot. With pivot (50, 40), width 80 and height 60
            // it spans 10..90 horizontally and 10..70 vertically.
            canvas.drawRoundRect(mPivotX - mCurrentShape.width / 2f,
                    mPivotY - mCurrentShape.height / 2f,
                    mCurrentShape.width / 2f + mPivotX,
                    mCurrentShape.height / 2f + mPivotY,
                    mCurrentShape.radius,
                    mCurrentShape.radius,
                    mPaint);
        }

    }

    /**
     * Enter target and exit source; replaced on each enter call.
     */
    public void setInnerShape(ShadowShape innerShape) {
        mInnerShape = innerShape;
    }

    /**
     * Exit target and enter source for styles other than 3 and 4; set by init.
     */
    public void setOuterShape(ShadowShape outerShape) {
        mOuterShape = outerShape;
    }

    @Override
    public void setPivot(int offsetX, int offsetY) {
        mPivotX = offsetX;
        mPivotY = offsetY;
    }


}
