/*
 * Abstract hover highlight that fills a subclass-built path twice, first with a translucent base
 * and then with a radial gradient centred on the inherited current position. It animates scale,
 * translation and alpha on enter, press, release and exit. Every entry point cancels the running
 * AnimatorSet before building a new one, so one set drives these properties at a time.
 * onSizeChanged rebuilds the path through updatePath and then the gradient. When built from a
 * parent view, it hides that view's pointer icon on enter and restores it after exit.
 */
package com.vivo.widget.hover.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.PointerIcon;
import android.view.View;
import android.view.animation.PathInterpolator;

import com.vivo.widget.hover.base.AbsHoverView;

import log.HoverLog;

public abstract class RadialView extends AbsHoverView {

    private static final String TAG = "RadialView";
    /**
     * Null while the view has no positive size; onDraw then skips the gradient pass.
     */
    private RadialGradient mGradient;
    /**
     * Filled by updatePath in subclasses and never offset here; onDraw works on a copy.
     */
    protected final Path mPath = new Path();
    /**
     * Scratch copy of mPath, so the per-draw offset never alters mPath itself.
     */
    private final Path mDrawPath = new Path();
    private final Paint mPaint = new Paint();
    private final PathInterpolator interpolator = new PathInterpolator(0.1f, 0.17f, 0.29f, 1.0f);
    /**
     * Paint alpha for the base pass, range 0 to 255.
     */
    protected int mBgAlpha = 16;
    /**
     * Must match mStops in length; setGradient only accepts pairs of equal, non-zero length.
     */
    protected int[] mColors = {-1996488705, 855638015, 385875967, 0};
    protected float[] mStops = {0.06f, 0.36f, 0.64f, 1.0f};
    private AnimatorSet animator = null;
    private float initTranslationX = 0;
    private float initTranslationY = 0;
    private View mParent;
    /**
     * Shared by every set; when a set ends or is cancelled, it drops the field and the set's
     * listeners so a finished set is not cancelled again.
     */
    private final AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animator) {
            super.onAnimationEnd(animator);
            HoverLog.log("onAnimationEnd: ");
            // Reads the field rather than the argument, so it clears whatever set is current at
            // that moment.
            if (RadialView.this.animator != null) {
                RadialView.this.animator.removeAllListeners();
                RadialView.this.animator = null;
            }
        }

        @Override
        public void onAnimationStart(Animator animator) {
            super.onAnimationStart(animator);
            HoverLog.log("onAnimationStart");
        }
    };

    public RadialView(Context context) {
        super(context);
        this.mPaint.setAntiAlias(true);
    }

    /**
     * Only this constructor sets mParent; without it the pointer icon is left alone.
     */
    public RadialView(View v) {
        this(v.getContext());

        this.mParent = v;
    }

    /**
     * Forwards with the alpha values inherited from AbsHoverView.
     */
    public void actionDown(int touchX, int touchY) {
        actionDown(touchX, touchY, this.mNormalAlphaStart, this.mNormalAlphaEnd, this.mDarkAlphaStart, this.mDarkAlphaEnd);
    }

    public void actionUp(int touchX, int touchY) {
        actionUp(touchX, touchY, this.mNormalAlphaStart, this.mNormalAlphaEnd, this.mDarkAlphaStart, this.mDarkAlphaEnd);
    }

    public void enter(int touchX, int touchY, int maxPressure, Rect entryRect, Rect hotSpot) {
        enter(touchX, touchY, maxPressure, entryRect, hotSpot, this.mNormalAlphaStart, this.mDarkAlphaStart);
    }

    /**
     * Press: scale goes back to 1 and translation to the stored initial offset, starting from the
     * current values so an interrupted animation continues without a jump.
     */
    public void actionDown(int touchX, int touchY, float normalAlphaStart, float normalAlphaEnd, float darkAlphaStart, float darkAlphaEnd) {
        AnimatorSet animatorSet = this.animator;
        if (animatorSet != null) {
            // Cancelling a started set runs the listeners' onAnimationEnd first, so end-time
            // effects such as exit's hiding still happen before the listeners are removed.
            animatorSet.cancel();
            animatorSet.removeAllListeners();
        }

        Animator scale_x = ObjectAnimator.ofFloat(this, View.SCALE_X.getName(), getScaleX(), 1);
        Animator scale_y = ObjectAnimator.ofFloat(this, View.SCALE_Y.getName(), getScaleY(), 1);
        Animator translationX = ObjectAnimator.ofFloat(this, View.TRANSLATION_X.getName(), getTranslationX(), this.initTranslationX);
        Animator translationY = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y.getName(), getTranslationY(), this.initTranslationY);
        this.animator = new AnimatorSet();
        this.animator.playTogether(scale_x, scale_y, translationX, translationY);
        this.animator.setDuration(150L);
        this.animator.setInterpolator(this.interpolator);
        this.animator.addListener(this.animatorListenerAdapter);

        this.animator.start();
    }

    /**
     * Release: scale grows from its current value back to the inherited mScaleCoefficient;
     * translation is left as it is.
     */
    public void actionUp(int touchX, int touchY, float normalAlphaStart, float normalAlphaEnd, float darkAlphaStart, float darkAlphaEnd) {
        AnimatorSet animatorSet = this.animator;
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet.removeAllListeners();
        }

        Animator scale_x = ObjectAnimator.ofFloat(this, View.SCALE_X.getName(), getScaleX(), this.mScaleCoefficient);
        Animator scale_y = ObjectAnimator.ofFloat(this, View.SCALE_Y.getName(), getScaleY(), this.mScaleCoefficient);
        this.animator = new AnimatorSet();
        this.animator.playTogether(scale_x, scale_y);
        this.animator.setDuration(150L);
        this.animator.setInterpolator(this.interpolator);
        this.animator.addListener(this.animatorListenerAdapter);

        this.animator.start();
    }

    public void enter(int touchX, int touchY, int maxPressure, Rect entryRect, Rect hotSpot, float normalAlphaStart, float darkAlphaStart) {
        HoverLog.logState("enter");
        // Sized and placed over entryRect first; a size change runs onSizeChanged, so the path and
        // gradient match the new bounds before the animation draws.
        layout(entryRect.left, entryRect.top, entryRect.right, entryRect.bottom);

        AnimatorSet animatorSet = this.animator;
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet.removeAllListeners();
        }

        // Scale and alpha start from fixed values (1 and 0), not the current ones, so each enter
        // fades and grows in from the same state.
        Animator scale_x = ObjectAnimator.ofFloat(this, View.SCALE_X.getName(), 1, this.mScaleCoefficient);
        Animator scale_y = ObjectAnimator.ofFloat(this, View.SCALE_Y.getName(), 1, this.mScaleCoefficient);
        Animator alpha = ObjectAnimator.ofFloat(this, View.ALPHA.getName(), 0, 1);
        this.animator = new AnimatorSet();
        this.animator.playTogether(scale_x, scale_y, alpha);
        this.animator.setDuration(150L);
        this.animator.setInterpolator(this.interpolator);
        this.animator.addListener(this.animatorListenerAdapter);
        // Visibility is set when the set starts rather than at once, so the view appears with
        // alpha already at 0.
        this.animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setVisibility(View.VISIBLE);
                if (mParent != null) {
                    mParent.setPointerIcon(PointerIcon.getSystemIcon(getContext(), PointerIcon.TYPE_NULL));
                }
            }
        });

        this.animator.start();
    }

    /**
     * Shorter than the other animations (117 ms); translation returns to the initial offset while
     * the view fades from alpha 1 to 0.
     */
    public void exit(int touchX, int touchY, Rect entryRect) {
        HoverLog.logState("exit");
        AnimatorSet animatorSet = this.animator;
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet.removeAllListeners();
        }

        Animator scale_x = ObjectAnimator.ofFloat(this, View.SCALE_X.getName(), getScaleX(), 1);
        Animator scale_y = ObjectAnimator.ofFloat(this, View.SCALE_Y.getName(), getScaleY(), 1);
        Animator translationX = ObjectAnimator.ofFloat(this, View.TRANSLATION_X.getName(), getTranslationX(), this.initTranslationX);
        Animator translationY = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y.getName(), getTranslationY(), this.initTranslationY);
        Animator alpha = ObjectAnimator.ofFloat(this, View.ALPHA.getName(), 1, 0);
        this.animator = new AnimatorSet();
        this.animator.playTogether(scale_x, scale_y, alpha, translationX, translationY);
        this.animator.setDuration(117L);
        this.animator.setInterpolator(this.interpolator);
        this.animator.addListener(this.animatorListenerAdapter);
        // Runs also when a later call cancels this set, so the view is always hidden and the
        // default pointer restored, even when the fade is interrupted.
        this.animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setVisibility(View.INVISIBLE);
                if (mParent != null) {
                    mParent.setPointerIcon(PointerIcon.getSystemIcon(mParent.getContext(), PointerIcon.TYPE_DEFAULT));
                }
            }
        });

        this.animator.start();
    }

    public void init(Rect frame, int backgroundColor, Bitmap background) {
    }

    /**
     * Stores the offset that press and exit animate back to, and applies it at once.
     */
    public void initTranslation(float mInitTranslationX, float mInitTranslationY) {
        this.initTranslationX = mInitTranslationX;
        this.initTranslationY = mInitTranslationY;
        setTranslationX(mInitTranslationX);
        setTranslationY(mInitTranslationY);
    }

    public boolean isInAnimation() {
        return false;
    }

    /**
     * Offsetting the path by minus the current position and translating the canvas by plus it
     * cancel out for the path, but move the gradient's origin centre. Example: with the position
     * at (30, 20), a path point (50, 50) becomes (20, 30) and is drawn back at (50, 50), while the
     * gradient centre (0, 0) lands at (30, 20).
     */
    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        this.mDrawPath.set(this.mPath);
        Path path = this.mDrawPath;
        float x = this.mCurrentX;
        float y = this.mCurrentY;
        path.offset(-x, -y);
        canvas.translate(x, y);
        // The base pass uses mBgAlpha with no shader; alpha is then reset to 255 so the gradient
        // pass uses the colours' own alpha unscaled.
        this.mPaint.setAlpha(this.mBgAlpha);
        this.mPaint.setShader(null);
        canvas.drawPath(this.mDrawPath, this.mPaint);
        this.mPaint.setAlpha(255);
        if (this.mGradient != null) {
            this.mPaint.setShader(this.mGradient);
            canvas.drawPath(this.mDrawPath, this.mPaint);
        }
        canvas.restore();
    }

    /**
     * Path first, then gradient; both depend on the new size.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePath();
        updateGradient();
    }

    /**
     * Takes effect on the next draw; nothing here invalidates the view.
     */
    public void setBgAlpha(int alpha) {
        this.mBgAlpha = alpha;
    }

    /**
     * Invalid input is ignored without error. Valid arrays are stored as given, not copied, so
     * later edits by the caller affect the next updateGradient.
     */
    public void setGradient(int[] colors, float[] positions) {
        if (colors != null && positions != null && colors.length == positions.length && colors.length != 0) {
            this.mColors = colors;
            this.mStops = positions;
            updateGradient();
        }
    }

    public void updateGradient() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            this.mGradient = null;
        } else {
            // Radius is the larger side, e.g. 120 for a 120x80 view, so the gradient reaches the
            // far edge from the origin; a zero size is skipped above because RadialGradient needs
            // a positive radius.
            this.mGradient = new RadialGradient(0.0f, 0.0f, (float) Math.max(getWidth(), getHeight()), this.mColors, this.mStops, Shader.TileMode.CLAMP);
        }
    }

    /**
     * Must rebuild mPath for the current size; called from onSizeChanged before updateGradient.
     */
    public abstract void updatePath();
}
