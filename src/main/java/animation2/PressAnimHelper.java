/*
 * Drives press feedback on a ViewGroup. handleTouch builds and starts an AnimatorSet on
 * ACTION_DOWN and a returning set on release, while drawStroke paints an optional border from the
 * current stroke width. Bits of animType pick the effects: 1 scales, 2 animates a background tint,
 * 4 fades, and 8 animates the stroke width when stroke and stroke animation are also enabled.
 * HolderAnimatorUpdateListener instances write each frame back into currentColor,
 * currentStrokeWidth and the start fields, so the release set begins where the press set stopped.
 * cancelAnimators runs before every new set.
 */
package animation2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;

import app.route.DensityUtils;
import com.torviria.widget.button.R;

/**
 * 动画控制类，用于处理按钮按下和抬起时的动画效果。
 * 支持缩放、透明度变化、颜色变化以及描边宽度动画。
 */
public final class PressAnimHelper {

    // 默认阴影颜色
    public static final int DEFAULT_SHADOW_COLOR = Color.parseColor("#B2B2B2");

    // 按下动画的时长
    public final int durationDown;
    // 抬起动画的时长
    public final int durationUp;
    // 被执行动画的容器
    public final ViewGroup animatedView;
    // 按下时使用的插值器
    public final PathInterpolator interpolatorDown;
    // 抬起时使用的插值器
    public final PathInterpolator interpolatorUp;
    // 按下时要缩放的比例X轴
    public float pressScaleX = 0.95f;
    // 按下时要缩放的比例Y轴
    public float pressScaleY = 0.95f;
    // 按下动画当前的 X 轴缩放值，作为抬起动画的起始值
    public float startScaleX;
    // 按下动画当前的 Y 轴缩放值，作为抬起动画的起始值
    public float startScaleY;
    // 按下动画当前的透明度值，作为抬起动画的起始值
    public float startAlpha;
    // 是否启用动画功能
    public boolean animEnabled = false;
    // 按下时的目标透明度
    public float pressAlpha = 0.3f;

    // 当前阴影颜色
    public int currentColor;

    // 按下动画的结束阴影颜色
    public final int endShadowColor;

    // 是否启用描边功能
    public boolean strokeEnabled = false;
    // 是否启用描边动画
    public boolean strokeAnimEnabled = false;

    // 描边颜色
    public int strokeColor = 0xff579cf8;
    // 描边宽度（按下动画的起始宽度）
    public int strokeWidth = DensityUtils.dpToPx(3f);
    // 按下时描边结束宽度
    public int strokeEndWidth = DensityUtils.dpToPx(2f);
    // 当前描边宽度
    public float currentStrokeWidth;
    // 当前动画类型（按位：1 缩放、2 颜色、4 透明度、8 描边）
    public int animType = 0;
    // 描边画笔
    public Paint strokePaint;

    // 抬起时的动画集合
    public AnimatorSet upAnimator;
    // 按下时的动画集合
    public AnimatorSet downAnimator;
    // 按下动画已播放的时长，用作抬起动画的时长
    public long pendingPlayTime;

    /**
     * Reads every setting from the AnimLayout styleable, falling back to the defaults shown or to
     * the field initialisers. Both interpolator resources must resolve to a PathInterpolator, or
     * the cast throws ClassCastException.
     */
    public PressAnimHelper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, ViewGroup animatedView) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AnimLayout, defStyleAttr, defStyleRes);
        this.durationDown = ta.getInteger(R.styleable.AnimLayout_durationDown, 200);
        this.durationUp = ta.getInteger(R.styleable.AnimLayout_durationUp, 200);
        this.animatedView = animatedView;
        this.interpolatorDown =  (PathInterpolator) AnimationUtils.loadInterpolator(context, 
                ta.getResourceId(R.styleable.AnimLayout_interpolatorDown,  R.anim.torviria_anim_touch_down_interpolator_rom13_0));
        this.interpolatorUp =  (PathInterpolator) AnimationUtils.loadInterpolator(context,
                ta.getResourceId(R.styleable.AnimLayout_interpolatorUp,  R.anim.torviria_anim_touch_up_interpolator_rom13_0));
        this.pressScaleX = ta.getFloat(R.styleable.AnimLayout_scaleX, 0.95f);
        this.pressScaleY = ta.getFloat(R.styleable.AnimLayout_scaleY, 0.95f);
        this.animEnabled = ta.getBoolean(R.styleable.AnimLayout_enableAnim, false);
        this.pressAlpha = ta.getFloat(R.styleable.AnimLayout_alpahEnd, 0.3f);
        this.endShadowColor = ta.getColor(R.styleable.AnimLayout_shadowColorEnd, Color.parseColor("#b2b2b2"));
        // Passing the current field as the default keeps the initialiser value when the attribute
        // is absent, for example 0 for animType and 3 dp converted to pixels for strokeWidth.
        this.animType = ta.getInt(R.styleable.AnimLayout_animType, animType);
        this.strokeWidth = ta.getDimensionPixelSize(R.styleable.AnimLayout_strokeWidth, strokeWidth);
        this.strokeEndWidth = ta.getDimensionPixelSize(R.styleable.AnimLayout_strokeEndWidth, strokeEndWidth);
        this.strokeEnabled = ta.getBoolean(R.styleable.AnimLayout_strokeEnable, false);
        this.strokeAnimEnabled = ta.getBoolean(R.styleable.AnimLayout_strokeAnimEnable, false);
        // The border starts at the full press-start width before any animation has run.
        this.currentStrokeWidth = strokeWidth;
        ta.getBoolean(R.styleable.AnimLayout_filletEnable, false);
        ta.getDimensionPixelSize(R.styleable.AnimLayout_cornerFillet, 0);
        this.strokeColor = ta.getColor(R.styleable.AnimLayout_strokeColor, 0xff579cf8);
        // The TypedArray is recycled only after the last read; reading from it afterwards is not
        // allowed.
        ta.recycle();
    }

    /**
     * 处理触摸事件，启动对应的动画效果。
     *
     * @param event 触摸事件对象
     */
    public final void handleTouch(MotionEvent event) {
        final View target = animatedView;
        // The mask 0xf checks the four effect bits together. With animType 0 or 16 nothing is
        // animated and the event is ignored, while 5 runs scale and alpha.
        if (!target.isEnabled() || !animEnabled || (animType & 0xf) == 0) {
            return;
        }

        final int action = event.getAction();
        final boolean strokeAnimEnabledLocal = strokeAnimEnabled;
        final boolean strokeEnabledLocal = strokeEnabled;
        final int originalStrokeWidth = strokeWidth;
        final int finalColor = DEFAULT_SHADOW_COLOR;

        // 按下动画
        if (action == MotionEvent.ACTION_DOWN) {
            // Cancelling first stops a running release set, so it does not fight the new press set
            // over scale, alpha and tint.
            cancelAnimators();

            AnimatorSet animatorSetDown = new AnimatorSet();

            // Every animator is built even when its bit is off; only those passed to playTogether
            // are started by the set.
            ValueAnimator colorAnim = ValueAnimator.ofArgb(DEFAULT_SHADOW_COLOR, endShadowColor);
            ValueAnimator strokeWidthAnim = ValueAnimator.ofFloat(strokeWidth, strokeEndWidth);

            ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(target, "scaleX", new float[]{1f, pressScaleX});
            ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(target, "scaleY", new float[]{1f, pressScaleY});
            ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(target, "alpha", new float[]{1f, pressAlpha});

            // 根据缩放类型设置动画
            if ((animType & 1) != 0) {
                // playTogether is called once per animator, adding each to the same set, so all
                // selected effects start at once.
                animatorSetDown.playTogether(animatorScaleX);
                animatorSetDown.playTogether(animatorScaleY);
            }

            // 根据透明度类型设置动画
            if ((animType & 4) != 0) {
                animatorSetDown.playTogether(animatorAlpha);
            }

            // 根据颜色类型设置动画
            if ((animType & 2) != 0) {
                animatorSetDown.playTogether(colorAnim);
            }

            // 根据描边类型设置动画
            if ((animType & 8) != 0 && strokeEnabledLocal && strokeAnimEnabledLocal) {
                animatorSetDown.playTogether(strokeWidthAnim);
            }

            // Duration and interpolator set on the AnimatorSet apply to every child animator in
            // it.
            animatorSetDown.setDuration(durationDown);
            animatorSetDown.setInterpolator(interpolatorDown);
            colorAnim.addUpdateListener(new HolderAnimatorUpdateListener( PressAnimHelper.this,  0));
            strokeWidthAnim.addUpdateListener(new HolderAnimatorUpdateListener( PressAnimHelper.this,  1));
            animatorScaleX.addUpdateListener(new HolderAnimatorUpdateListener( PressAnimHelper.this,  2));
            animatorScaleY.addUpdateListener(new HolderAnimatorUpdateListener( PressAnimHelper.this,  3));
            animatorAlpha.addUpdateListener(new HolderAnimatorUpdateListener( PressAnimHelper.this,  4));

            // Kept so the release branch can read how far the press got, and so cancelAnimators
            // can stop it.
            downAnimator = animatorSetDown;
            animatorSetDown.start();

        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE) {
            // 抬起动画
            AnimatorSet animatorSetUp = downAnimator;
            if (animatorSetUp != null) {
                // Captured before cancelAnimators runs. If the press had run 80 ms of a 200 ms
                // duration, the release takes 80 ms instead of durationUp, so a short tap springs
                // back quickly.
                pendingPlayTime = animatorSetUp.getCurrentPlayTime();
            } else {
                pendingPlayTime = 0L;
            }

            cancelAnimators();

            AnimatorSet upAnimatorSet = new AnimatorSet();

            // The colour returns from the last tinted value to DEFAULT_SHADOW_COLOR, and the
            // stroke returns from currentStrokeWidth to strokeWidth; both start values are left by
            // the press listeners.
            ValueAnimator colorAnim = ValueAnimator.ofArgb(currentColor, finalColor);
            ValueAnimator strokeWidthAnim = ValueAnimator.ofFloat(currentStrokeWidth, originalStrokeWidth);

            // startScaleX, startScaleY and startAlpha hold the last values the press listeners
            // recorded, so a release mid-press starts from the partial scale rather than jumping.
            ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(target, "scaleX", new float[]{startScaleX, 1f});
            ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(target, "scaleY", new float[]{startScaleY, 1f});
            ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(target, "alpha", new float[]{startAlpha, 1f});

            if ((animType & 1) != 0) {
                upAnimatorSet.playTogether(animatorScaleX);
                upAnimatorSet.playTogether(animatorScaleY);
            }

            if ((animType & 4) != 0) {
                upAnimatorSet.playTogether(animatorAlpha);
            }

            if ((animType & 2) != 0) {
                upAnimatorSet.playTogether(colorAnim);
            }

            if ((animType & 8) != 0 && strokeEnabledLocal && strokeAnimEnabledLocal) {
                upAnimatorSet.playTogether(strokeWidthAnim);
            }

            long playTime = pendingPlayTime;
            // A play time of 0, as when no press set exists, falls back to durationUp.
            if (playTime > 0L) {
                upAnimatorSet.setDuration(playTime);
            } else {
                upAnimatorSet.setDuration(durationUp);
            }

            upAnimatorSet.setInterpolator(interpolatorUp);
            // Only the colour and stroke animators get listeners here; scale and alpha act on the
            // view through their property names.
            colorAnim.addUpdateListener(new HolderAnimatorUpdateListener( PressAnimHelper.this,  5));
            strokeWidthAnim.addUpdateListener(new HolderAnimatorUpdateListener( PressAnimHelper.this,  6));

            upAnimator = upAnimatorSet;
            upAnimatorSet.start();
        }
    }

    /**
     * 绘制描边边框
     */
    public final void drawStroke(Canvas canvas) {
        // Draws nothing unless strokeEnabled; the Paint is created lazily on the first draw and
        // reused afterwards.
        if (strokeEnabled) {
            if (strokePaint == null) {
                strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            }

            final Paint paint = strokePaint;
            final View view = animatedView;

            paint.setStyle(Paint.Style.STROKE);
            int strokeColorFinal = strokeColor;
            // For a disabled view only the alpha byte is scaled by 0.3 and the RGB bits are kept:
            // the default 0xff579cf8 gets alpha (int) 76.5 = 76, giving 0x4c579cf8.
            int colorToSet = !view.isEnabled()
                    ? (int) ((Color.alpha(strokeColorFinal) * 0.3f)) << 24 | (0xFFFFFF & strokeColorFinal)
                    : strokeColorFinal;
            paint.setColor(colorToSet);
            paint.setStrokeWidth(currentStrokeWidth);

            // Edges are inset by half of strokeWidth using integer division, so a 9 px width
            // insets by 4 px and keeps the centred stroke inside the view; the paint itself uses
            // currentStrokeWidth.
            float left = strokeWidth / 2;
            int top = strokeWidth / 2;
            float right = view.getWidth() - strokeWidth / 2;
            float bottom = (float) view.getHeight() - strokeWidth / 2;
            int cornerRadius = 0;

            canvas.drawRoundRect(left, (float) top, right, bottom, (float) cornerRadius, (float) cornerRadius, paint);
        }
    }

    /**
     * 取消所有动画
     */
    public final void cancelAnimators() {
        // Only running sets are cancelled; a finished or never-started set is left as it is.
        AnimatorSet animatorSet = downAnimator;
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }

        AnimatorSet animatorSetUp = upAnimator;
        if (animatorSetUp != null && animatorSetUp.isRunning()) {
            animatorSetUp.cancel();
        }
    }

}
