/*
 * Draws progress as a linear bar or a circular ring on top of ProgressBar, choosing the
 * indeterminate and progress drawables at construction from the indicator type and platform
 * checks. The constructor reads styled attributes into one ProgressIndicatorSpec and passes it to
 * the indicator drawables, delegates and animators it builds. The setters below change that spec's
 * fields in place and then request layout or invalidate. When the current drawable is a
 * BaseIndicatorDrawable, this view handles drawing, measuring, bounds and visibility forwarding
 * itself; otherwise most overrides fall back to plain ProgressBar behaviour. Attaching registers
 * animation callbacks on the drawables, and detaching removes the drawable listener and stops the
 * indeterminate animator.
 */
package com.torviria.widget.components.progressindicator;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.widget.ProgressBar;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import color.ColorHelper;
import app.grid.GridSystemFactory;
import app.progress2.IndeterminateDrawable;
import app.progress2.SystemUtils;
import progress3.BaseIndicatorDrawable;
import app.progress3.CircularIndeterminateAnimator;
import app.progress3.CircularIndicatorDelegate;
import app.progress3.CircularIndicatorDrawable;
import progress3.DelayRunnable;
import progress3.DrawingDelegate;
import progress3.IndicatorCallback;
import progress3.IndicatorIndeterminateDrawable;
import progress3.LinearIndeterminateAnimator;
import progress3.LinearIndicatorDelegate;
import progress3.ProgressIndicatorSpec;
import app.route.DensityUtils;
import app.sps.DisplayUtils;
import app.util.ViewFinder;
import vector.VectorAnimatedDrawable;

import com.torviria.core.utils.LogUtils;
import com.torviria.widget.components.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 原子组件VProgressIndicator
 *
 */
public class VProgressIndicator extends ProgressBar {
  /**
   * 指示器类型
   */
  public static final int INDICATOR_TYPE_LINEAR = 0;

  /**
   * Both runnables are removed from the view's message queue in onDetachedFromWindow, so neither
   * of them runs after the view leaves the window.
   */
  public final DelayRunnable showDelayRunnable;
  public final DelayRunnable hideDelayRunnable;

  /**
   * animationEndCallback is added as an end callback on the indeterminate animator at attach, and
   * setProgressWithAnimation calls it directly when no animation can run. drawableCallback is
   * added to the animationCallbacks list of both drawables at attach and removed from both at
   * detach.
   */
  public final IndicatorCallback animationEndCallback;
  public final IndicatorCallback drawableCallback;

  /**
   * These three fields hold a progress request made while indeterminate; setIndeterminate clears
   * progressUpdatePending after every real mode switch.
   */
  public boolean pendingAnimate;
  public int pendingProgress;
  public boolean progressUpdatePending = false;

  public final GridSystemFactory frameCache;
  /**
   * One shared spec object: the setters change its fields rather than replacing it, then redraw or
   * relayout so the new values are used.
   */
  public final ProgressIndicatorSpec indicatorSpec;
  public final int defaultAnimationLevel = 4;
  /**
   * 指示器大小
   */
  public final int indicatorSize;
  /**
   * 指示器最小隐藏时间
   */
  public final int minHideDelay;
  /**
   * 指示器类型：0-线性；1-环形
   */
  public int indicatorType = 1;

  public boolean adaptFontSize;

  /**
   * Uses the vProgressIndicatorStyle theme attribute as the default style.
   */
  public VProgressIndicator(Context context, AttributeSet attrs) {
    this(context, attrs, R.attr.vProgressIndicatorStyle);
  }

  public VProgressIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
    this(context, attrs, defStyleAttr, 0);
  }

  public VProgressIndicator(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, 0);
    // The runnables and callbacks are built before any drawable is installed, because
    // onAttachedToWindow and onDetachedFromWindow register and remove them.
    showDelayRunnable = new DelayRunnable(this, 0);
    hideDelayRunnable = new DelayRunnable(this, 1);
    animationEndCallback = new IndicatorCallback(this, 0);
    drawableCallback = new IndicatorCallback(this, 1);

    // Read with no default style resource; the array must be recycled once the values are taken,
    // as it is below.
    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.VBaseProgressIndicator, defStyleAttr, 0);
    int defaultIndicatorSize = ViewFinder.getDimensionSizeSafe(context, R.dimen.torviria_vcomponents_vprogressbar_circle_size);
    // When the attribute is unset, the default of 1 selects the circular indicator.
    indicatorType = array.getInt(R.styleable.VBaseProgressIndicator_vindicatorType, 1);

    /// 指示器显示延时显示时间
    array.getInt(R.styleable.VBaseProgressIndicator_vshowDelay, -1);
    //是否适配字体大小
    adaptFontSize = array.getBoolean(R.styleable.VBaseProgressIndicator_isAdapterFontSize, true);
    indicatorSize = array.getDimensionPixelSize(R.styleable.VBaseProgressIndicator_vindicatorSize, defaultIndicatorSize);
    // The value is capped at 1000 but has no lower bound: 1500 becomes 1000, and an unset
    // attribute stays at -1, which the attach path treats the same as zero because it only checks
    // for a value above 0.
    minHideDelay = Math.min(array.getInt(R.styleable.VBaseProgressIndicator_vminHideDelay, -1), 1000);
    array.recycle();

    if (indicatorType == INDICATOR_TYPE_LINEAR) {
      // The linear and circular styles serve only as the default style resource for obtainSpec, so
      // explicit attributes still override them.
      indicatorSpec = obtainSpec(context, attrs, defStyleAttr, R.style.TorviRia_VProgressBar_LinearProgressIndicator);
    } else {
      indicatorSpec = obtainSpec(context, attrs, defStyleAttr, R.style.TorviRia_VProgressBar_CircularProgressIndicator);
      final boolean indeterminate = indicatorSpec.indeterminate;
      LogUtils.log("spec.indeterminate:" + indeterminate + " , " + this);
      // An indeterminate ring has no visible track: 0 is a fully transparent color, and
      // setTrackColor keeps that rule later.
      if(indeterminate) {
        indicatorSpec.trackColor = 0;
      }
      // This goes through the override below, which returns at once if the flag already matches
      // the current mode.
      setIndeterminate(indeterminate);
    }
    frameCache = new GridSystemFactory(17);
    final ProgressIndicatorSpec spec = indicatorSpec;
    if (indicatorType == INDICATOR_TYPE_LINEAR) {
      // IndeterminateDrawable is chosen on a new ROM, or when romFlag is false and the ROM version
      // is above 15. Otherwise the spec-driven drawable is used only when romFlag is true. In the
      // remaining case nothing is set here, so the indeterminate drawable ProgressBar loaded from
      // the theme stays.
      if (SystemUtils.isNewRom(context) || !SystemUtils.romFlag && DisplayUtils.getRomVersion(context) > 15) {
        setIndeterminateDrawable(new IndeterminateDrawable(context));
      } else {
        boolean isOldRomSta = SystemUtils.romFlag;
        if (isOldRomSta) {
          setIndeterminateDrawable(
              new IndicatorIndeterminateDrawable(context, spec, new LinearIndicatorDelegate(spec),
                  new LinearIndeterminateAnimator(spec)));
        }
      }
      // The linear progress drawable pairs the shared spec with a LinearIndicatorDelegate, so both
      // use the same thickness and colors.
      setProgressDrawable(new CircularIndicatorDrawable(context, spec, new LinearIndicatorDelegate(spec)));
    } else {
      // The spec-driven or old-ROM path is used when (romFlag is set or the ROM version is below
      // 13) and the ROM is not new. For example, with romFlag false, version 14 and not a new ROM,
      // the first clause is false, so the else branch loads the vector resource.
      if ((SystemUtils.romFlag || !(DisplayUtils.getRomVersion(context) >= 13)) && !SystemUtils.isNewRom(context)) {
        if (SystemUtils.isOldRom(context) && ViewFinder.isSupportedBrand()) {
          setIndeterminateDrawable(
              DensityUtils.getDrawableCompat(context, R.drawable.torviria_vprogress_light_v17_rom13_5));
        } else {
          setIndeterminateDrawable(
              new IndicatorIndeterminateDrawable(context, spec, new CircularIndicatorDelegate(spec),
                  new CircularIndeterminateAnimator(spec)));
        }
      } else {
        setIndeterminateDrawable(DensityUtils.getDrawableCompat(context, R.drawable.torviria_vprogress_light_rom13_5));
      }
      setProgressDrawable(new CircularIndicatorDrawable(context, spec, new CircularIndicatorDelegate(spec)));
    }
  }

  /**
   * Calls are ignored while indeterminate, so setProgressWithAnimation's indeterminate branch is
   * reached only when it is called directly.
   */
  @Override
  public void setProgress(int progress, boolean animate) {
    if (this.isIndeterminate()) {
      return;
    }
    setProgressWithAnimation(progress, animate);
  }

  @Override
  public synchronized void setProgress(int progress) {
    if (this.isIndeterminate()) {
      return;
    }
    setProgressWithAnimation(progress, false);
  }

  /**
   * While indeterminate, the request is only stored as pending and the indeterminate animator is
   * told to finish. While determinate, progress goes straight to ProgressBar.
   */
  public final void setProgressWithAnimation(int progress, boolean animate) {
    if (this.isIndeterminate()) {
      // Both typed getters return null for drawables that are not spec-driven, so vector or
      // resource drawables skip the pending path entirely.
      if (getProgressDrawable() != null && getIndeterminateDrawable() != null) {
        pendingProgress = progress;
        pendingAnimate = animate;
        progressUpdatePending = true;
        // The animation runs only when the indeterminate drawable is visible and the global
        // animator duration scale is not 0. With animations turned off (scale 0), the end callback
        // is called at once instead of waiting for an animator that would not run.
        if (getIndeterminateDrawable().isVisible()
            && Settings.Global.getFloat(getContext().getContentResolver(), "animator_duration_scale", 1.0F) != 0) {
          getIndeterminateDrawable().animator.animateToProgress();
        } else {
          animationEndCallback.handleAnimationEnd(getIndeterminateDrawable());
        }
      }
    } else {
      // ProgressBar updates the drawable level; jumpToCurrentState then skips any level transition
      // when no animation was asked for.
      super.setProgress(progress);
      if (getProgressDrawable() != null && !animate) {
        getProgressDrawable().jumpToCurrentState();
      }
    }
  }

  /**
   * Builds a new spec from the attributes, with defStyleRes as the fallback style. Throws
   * IllegalArgumentException when the color reference points to an empty array.
   */
  public static ProgressIndicatorSpec obtainSpec(
      Context context,
      AttributeSet attrs,
      int defStyleAttr,
      int defStyleRes) {
    ProgressIndicatorSpec progressIndicatorSpec = new ProgressIndicatorSpec();
    progressIndicatorSpec.indicatorColors = new int[0];
    progressIndicatorSpec.indeterminate = false;
    Resources res = context.getResources();
    int defaultThickness =
        res.getDimensionPixelSize(R.dimen.torviria_vcomponents_vprogressbar_horizontal_height);
    TypedArray a =
        context.obtainStyledAttributes(
          attrs,
          R.styleable.VBaseProgressIndicator,
          defStyleAttr,
          defStyleRes);
    progressIndicatorSpec.trackThickness =
        a.getDimensionPixelSize(
            R.styleable.VBaseProgressIndicator_vtrackThickness, defaultThickness);
    progressIndicatorSpec.indeterminate =
        a.getBoolean(R.styleable.VBaseProgressIndicator_android_indeterminate, false);
    // The corner radius can be at most half the thickness: with a thickness of 8 and a radius
    // attribute of 10, the stored radius is 4.
    progressIndicatorSpec.trackCornerRadius =
        Math.min(
            a.getDimensionPixelSize(R.styleable.VBaseProgressIndicator_vtrackCornerRadius, 0),
            progressIndicatorSpec.trackThickness / 2);
    progressIndicatorSpec.showAnimationBehavior =
        a.getInt(R.styleable.VBaseProgressIndicator_vshowAnimationBehavior, 0);
    progressIndicatorSpec.hideAnimationBehavior =
        a.getInt(R.styleable.VBaseProgressIndicator_vhideAnimationBehavior, 0);

    // Three cases: no attribute gives the single theme color; a reference is loaded as an int
    // array resource; anything else is read as a single color.
    if (!a.hasValue(R.styleable.VBaseProgressIndicator_vindicatorColor)) {
      progressIndicatorSpec.indicatorColors = new int[]{res.getColor(R.color.torviria_vprogressbar_horizontal_progress_fos14_0)};
    } else if (a.peekValue(R.styleable.VBaseProgressIndicator_vindicatorColor).type == TypedValue.TYPE_REFERENCE) {
      progressIndicatorSpec.indicatorColors =
          context
              .getResources()
              .getIntArray(a.getResourceId(R.styleable.VBaseProgressIndicator_vindicatorColor, -1));
      if (progressIndicatorSpec.indicatorColors.length == 0) {
        throw new IllegalArgumentException(
            "indicatorColors cannot be empty when indicatorColor is not used.");
      }
    } else {
      progressIndicatorSpec.indicatorColors =
          new int[]{a.getColor(R.styleable.VBaseProgressIndicator_vindicatorColor, -1)};
    }
    if (a.hasValue(R.styleable.VBaseProgressIndicator_vtrackColor)) {
      progressIndicatorSpec.trackColor = a.getColor(R.styleable.VBaseProgressIndicator_vtrackColor, -1);
    } else {
      // With no track color, the track uses the first indicator color with the theme's
      // disabledAlpha. The default 0.2 gives (int)(0.2 * 255) = 51 as the alpha passed to
      // ColorHelper.withAlpha.
      progressIndicatorSpec.trackColor = progressIndicatorSpec.indicatorColors[0];
      //vtrackColor 没有值时，按主题 disabledAlpha（默认 0.2）设置轨道透明度
      TypedArray typedArray = context
        .getTheme().obtainStyledAttributes(
          new int[]{android.R.attr.disabledAlpha});
      float disabledAlpha = typedArray.getFloat(0, 0.2f);
      typedArray.recycle();
      progressIndicatorSpec.trackColor = ColorHelper.withAlpha(progressIndicatorSpec.trackColor, (int)(disabledAlpha * 255f));
    }
    progressIndicatorSpec.linearDirection = a.getInt(R.styleable.VBaseProgressIndicator_vindicatorDirectionLinear, 0);
    // This first value counts only direction 1; onLayout recomputes it once the layout direction
    // is known.
    progressIndicatorSpec.linearReversed = progressIndicatorSpec.linearDirection == 1;

    int defaultProgressTrackThickness =
        res.getDimensionPixelSize(R.dimen.torviria_progress_mtrl_progress_track_thickness);
    int defaultProgressIndicatorInsets =
        res.getDimensionPixelSize(R.dimen.torviria_progress_mtrl_progress_indicator_inset);

    // The size is at least twice the track thickness: with a thickness of 6 and a size attribute
    // of 10, the result is 12.
    progressIndicatorSpec.indicatorSize =
        Math.max(
            a.getDimensionPixelSize(
                R.styleable.VBaseProgressIndicator_vindicatorSize, defaultProgressTrackThickness),
            progressIndicatorSpec.trackThickness * 2);

    progressIndicatorSpec.indicatorInset =
        a.getDimensionPixelSize(
            R.styleable.VBaseProgressIndicator_vindicatorInset, defaultProgressIndicatorInsets);

    progressIndicatorSpec.circularDirection =
        a.getInt(
            R.styleable.VBaseProgressIndicator_vindicatorDirectionCircular,
            0);
    a.recycle();
    return progressIndicatorSpec;
  }

  /**
   * Returns the delegate of whichever drawable matches the current mode, or null when that
   * drawable is not spec-driven.
   */
  private DrawingDelegate getCurrentDrawingDelegate() {
    return this.isIndeterminate()
            ? (getIndeterminateDrawable() != null
            ? getIndeterminateDrawable().drawingDelegate
            : null)
            : (getProgressDrawable() != null ? getProgressDrawable().drawingDelegate : null);
  }

  /**
   * 当前指示器类型
   */
  public int getIndicatorType() {
    return indicatorType;
  }

  /**
   * Returns the array of indicator colors used to draw the progress indicator.
   */
  @ColorInt
  private int[] getIndicatorColor() {
    return indicatorSpec.indicatorColors;
  }

  private int getTrackThickness() {
    return indicatorSpec.trackThickness;
  }

  @Override
  public IndicatorIndeterminateDrawable getIndeterminateDrawable() {
    // Returns null whenever the installed indeterminate drawable is a resource drawable or an
    // IndeterminateDrawable, so callers must null-check; getNewIndeterminateDrawable returns the
    // raw drawable instead.
    return super.getIndeterminateDrawable() instanceof IndicatorIndeterminateDrawable
        ? (IndicatorIndeterminateDrawable) super.getIndeterminateDrawable()
        : null;
  }

  public Drawable getNewIndeterminateDrawable() {
    return super.getIndeterminateDrawable();
  }

  @Override
  public CircularIndicatorDrawable getProgressDrawable() {
    // Returns null unless the progress drawable is a CircularIndicatorDrawable;
    // getNewProgressDrawable gives the untyped one.
    return super.getProgressDrawable() instanceof CircularIndicatorDrawable
        ? (CircularIndicatorDrawable) super.getProgressDrawable()
        : null;
  }

  public Drawable getNewProgressDrawable() {
    return super.getProgressDrawable();
  }

  @Override
  public Drawable getCurrentDrawable() {
    // In indeterminate mode this returns the raw drawable, so vector drawables are seen. In
    // determinate mode it returns the typed getter, which is null for a progress drawable that is
    // not spec-driven.
    return isIndeterminate() ? getNewIndeterminateDrawable() : getProgressDrawable();
  }

  @Override
  public final synchronized void onDraw(Canvas canvas) {
    // Drawables that are not spec-driven are drawn by ProgressBar's own onDraw.
    if (!(getCurrentDrawable() instanceof BaseIndicatorDrawable)) {
      super.onDraw(canvas);
      return;
    }
    // The canvas state is saved so that the padding translate and clip below do not reach later
    // drawing.
    int count = canvas.save();
    if (getPaddingLeft() != 0 || getPaddingTop() != 0) {
      canvas.translate(getPaddingLeft(),
          getPaddingTop());
    }
    // The clip uses the already translated origin: a 100 px wide view with 10 px padding on each
    // side is clipped to 0..80.
    if (getPaddingRight() != 0 || getPaddingBottom() != 0) {
      canvas.clipRect(0,
          0,
          getWidth() - (getPaddingLeft() + getPaddingRight()),
          getHeight() - (getPaddingTop() + getPaddingBottom()));
    }
    getCurrentDrawable().draw(canvas);
    canvas.restoreToCount(count);
  }


  @Override
  public final void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if (!(getCurrentDrawable() instanceof BaseIndicatorDrawable)) {
      return;
    }
    if (indicatorType == INDICATOR_TYPE_LINEAR) {
      int animDrawableW = (w - (getPaddingLeft() + getPaddingRight()));
      int animDrawableH = (h - (getPaddingTop() + getPaddingBottom()));
      Drawable drawIn = getIndeterminateDrawable();
      if (drawIn != null) {
        drawIn.setBounds(0, 0, animDrawableW, animDrawableH);
      }
      Drawable drawPro = getProgressDrawable();
      if (drawPro != null) {
        drawPro.setBounds(0, 0, animDrawableW, animDrawableH);
      }
    }
  }

  @Override
  public final synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    Drawable currentDrawable = getCurrentDrawable();
    if (currentDrawable instanceof BaseIndicatorDrawable) {
      DrawingDelegate currentDrawingDelegate = getCurrentDrawingDelegate();

      // onMeasure() might be called before the drawable being shown, we need the
      // currentDrawingDelegate to get the measurement. Quick return if not.
      if (currentDrawingDelegate == null) {
        return;
      }
      int w = currentDrawingDelegate.getPreferredWidth();
      int h = currentDrawingDelegate.getPreferredHeight();
      setMeasuredDimension(
          w < 0 ? getMeasuredWidth() : w + getPaddingLeft() + getPaddingRight(),
          h < 0 ? getMeasuredHeight() : h + getPaddingTop() + getPaddingBottom());
    }else if (currentDrawable instanceof AnimatedVectorDrawable || currentDrawable instanceof VectorAnimatedDrawable) {
      final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
      final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
      final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
      final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
      if(widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
        final int maxSize = Math.max(widthSize, heightSize);
        setMeasuredDimension(maxSize, maxSize);
      } else {
        int size = ViewFinder.getDimensionSizeSafe(mContext, R.dimen.torviria_vcomponents_vprogressbar_circle_size);
        if (indicatorSpec != null) {
          size = Math.max(size, indicatorSpec.indicatorSize + indicatorSpec.indicatorInset * 2);
        }
        setMeasuredDimension(size, size);
      }
    }
  }


  @Override
  public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    if (!(getCurrentDrawable() instanceof BaseIndicatorDrawable)) {
      return;
    }
    if (indicatorType == INDICATOR_TYPE_LINEAR) {
      // Reverse the indicator for direction 1, for direction 2 in RTL layouts and for direction 3
      // in LTR layouts.
      indicatorSpec.linearReversed =
          indicatorSpec.linearDirection == 1
              || (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
                  && indicatorSpec.linearDirection == 2)
              || (getLayoutDirection() == View.LAYOUT_DIRECTION_LTR
                  && indicatorSpec.linearDirection == 3);
    }
  }

  @Override
  public void setIndeterminateDrawable(@Nullable Drawable indeterminateDrawable) {
    if (indeterminateDrawable == null) {
      return;
    }
    if (indeterminateDrawable instanceof IndicatorIndeterminateDrawable) {
      ((BaseIndicatorDrawable) indeterminateDrawable).updateVisibility(false, false, false);
      super.setIndeterminateDrawable(indeterminateDrawable);
    }else {
      super.setIndeterminateDrawable(indeterminateDrawable);
    }
  }

  @Override
  public void setProgressDrawable(Drawable progressDrawable) {
    if (progressDrawable == null) {
      super.setProgressDrawable(null);
      return;
    }
    if (progressDrawable instanceof CircularIndicatorDrawable) {
      final int newLevel = (int) ((getProgress() / (float) getMax()) * 10000.0F);

      CircularIndicatorDrawable lpDrawable = (CircularIndicatorDrawable) progressDrawable;
      lpDrawable.updateVisibility(false, false, false);
      super.setProgressDrawable(lpDrawable);
      // It is possible that the new progress drawable has a different level from the default. It
      // has to match the progress level for showing the progress properly when it is not
      // indeterminate.
      lpDrawable.setLevel(newLevel);
    } else {
      super.setProgressDrawable(progressDrawable);
    }
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (getCurrentDrawable() instanceof BaseIndicatorDrawable) {
      if (getProgressDrawable() != null && getIndeterminateDrawable() != null) {
        getIndeterminateDrawable().animator.addEndCallback(animationEndCallback);
      }
      CircularIndicatorDrawable progressDrawable = getProgressDrawable();
      if (progressDrawable != null) {
        if (progressDrawable.animationCallbacks == null) {
          progressDrawable.animationCallbacks = new ArrayList<>();
        }
        if (!progressDrawable.animationCallbacks.contains(drawableCallback)) {
          progressDrawable.animationCallbacks.add(drawableCallback);
        }
      }
      IndicatorIndeterminateDrawable indeterminateDrawable = getIndeterminateDrawable();
      if (indeterminateDrawable != null) {
        if (indeterminateDrawable.animationCallbacks == null) {
          indeterminateDrawable.animationCallbacks = new ArrayList<>();
        }
        if (!indeterminateDrawable.animationCallbacks.contains(drawableCallback)) {
          indeterminateDrawable.animationCallbacks.add(drawableCallback);
        }
      }
      // The view is made visible only when it and all its ancestors would really show.
      if (isEffectivelyVisible()) {
        if (minHideDelay > 0) {
          SystemClock.uptimeMillis();
        }
        setVisibility(VISIBLE);
      }
    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (!(getCurrentDrawable() instanceof BaseIndicatorDrawable)) {
      return;
    }
    removeCallbacks(hideDelayRunnable);
    removeCallbacks(showDelayRunnable);
    ((BaseIndicatorDrawable) getCurrentDrawable()).updateVisibility(false, false, false);
    if (getIndeterminateDrawable() != null) {
      getIndeterminateDrawable().removeListener(drawableCallback);
      getIndeterminateDrawable().animator.stopAnimation();
    }
    if (getProgressDrawable() != null) {
      getProgressDrawable().removeListener(drawableCallback);
    }
  }

  @Override
  public void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    boolean visible = visibility == VISIBLE;
    if (getCurrentDrawable() instanceof BaseIndicatorDrawable) {
      ((BaseIndicatorDrawable) getCurrentDrawable()).updateVisibility(isEffectivelyVisible(), false, visible);
    }
  }

  @Override
  public final void onWindowVisibilityChanged(int visibility) {
    super.onWindowVisibilityChanged(visibility);
    if (getCurrentDrawable() instanceof BaseIndicatorDrawable) {
      ((BaseIndicatorDrawable) getCurrentDrawable()).updateVisibility(isEffectivelyVisible(), false, false);
    }
  }

  /**
   * Walks up from this view and returns true only if the view is attached, the window is visible,
   * and every view up to the first parent that is not a View is VISIBLE. Any hidden or gone view
   * on the way ends the loop and returns false.
   */
  public final boolean isEffectivelyVisible() {
    if (isAttachedToWindow() && getWindowVisibility() == View.VISIBLE) {
      ViewParent parent;
      View v = this;
      do {
        if (v.getVisibility() != View.VISIBLE) {
          break;
        }
        parent = v.getParent();
        if (parent == null) {
          return getWindowVisibility() == View.VISIBLE;
        }
        if (!(parent instanceof View)) {
          return true;
        }
        v = (View) parent;
      } while (true);
    }
    return false;
  }

  @Override
  public final void invalidate() {
    super.invalidate();
    if (getCurrentDrawable() != null) {
      getCurrentDrawable().invalidateSelf();
    }
  }

  @Override
  public synchronized void setIndeterminate(boolean indeterminate) {
    if (indeterminate == isIndeterminate()) {
      return;
    }

    if (!(getCurrentDrawable() instanceof BaseIndicatorDrawable)) {
      super.setIndeterminate(indeterminate);
      return;
    }

    BaseIndicatorDrawable drawable = (BaseIndicatorDrawable) getCurrentDrawable();
    if (drawable != null) {
      drawable.updateVisibility(false, false, false);
    }
    super.setIndeterminate(indeterminate);
    BaseIndicatorDrawable nextDrawable =
        getCurrentDrawable() instanceof BaseIndicatorDrawable ? (BaseIndicatorDrawable) getCurrentDrawable() : null;
    if (nextDrawable != null) {
      nextDrawable.updateVisibility(
          isEffectivelyVisible(), false, false);
    }
    if (nextDrawable instanceof IndicatorIndeterminateDrawable) {
      IndicatorIndeterminateDrawable iDrawable = (IndicatorIndeterminateDrawable) nextDrawable;
      if (isEffectivelyVisible()) {
        iDrawable.animator.startAnimation();
      }
    }
    progressUpdatePending = false;
  }

  public void setIndicatorSize(int indicatorSize) {
    // The size is raised to at least twice the track thickness: 10 with a thickness of 8 becomes
    // 16. Only an actual change triggers layout.
    indicatorSize = Math.max(indicatorSize, getTrackThickness() * 2);
    if (this.indicatorSpec.indicatorSize != indicatorSize) {
      this.indicatorSpec.indicatorSize = indicatorSize;
      requestLayout();
      invalidate();
    }
  }

  public void setIndicatorColor(@ColorInt int... indicatorColors) {
    // An empty call falls back to the default theme color. The given array itself becomes the
    // spec's array, so later changes the caller makes to it reach the spec.
    if (indicatorColors.length == 0) {
      indicatorColors = new int[]{getResources().getColor(R.color.torviria_vprogressbar_horizontal_progress_fos14_0)};
    }
    if (!Arrays.equals(getIndicatorColor(), indicatorColors)) {
      this.indicatorSpec.indicatorColors = indicatorColors;
      // Checks the raw drawable type first, because the typed getter would return null for other
      // drawables.
      if (super.getIndeterminateDrawable() instanceof IndicatorIndeterminateDrawable) {
        getIndeterminateDrawable().animator.resetAnimation();
      }
      invalidate();
    }
  }

  /**
   * Sets the thickness of this progress indicator.
   *
   * @param trackThickness Thickness in pixels
   */
  public void setTrackThickness(int trackThickness) {
    // A change only requests layout, since thickness affects the measured size.
    if (this.indicatorSpec.trackThickness != trackThickness) {
      this.indicatorSpec.trackThickness = trackThickness;
      requestLayout();
    }
  }

  public void setTrackCornerRadius(int trackCornerRadius) {
    // The change check uses the unclamped value: a radius of 10 with a thickness of 8 is stored as
    // 4, so calling again with 10 clamps and invalidates again.
    if (this.indicatorSpec.trackCornerRadius != trackCornerRadius) {
      this.indicatorSpec.trackCornerRadius = Math.min(trackCornerRadius, this.indicatorSpec.trackThickness / 2);
      invalidate();
    }
  }

  /**
   * Sets the track color used within the progress indicator.
   *
   * @param trackColor Color int value for the progress indicator's track
   */
  public void setTrackColor(int trackColor) {
    // A circular indeterminate indicator always gets a transparent track, whatever color is
    // passed, matching the constructor's rule.
    if (indicatorType == 1 && isIndeterminate()) {
      this.indicatorSpec.trackColor = Color.TRANSPARENT;
      invalidate();
    } else {
      if (this.indicatorSpec.trackColor != trackColor) {
        this.indicatorSpec.trackColor = trackColor;
        invalidate();
      }
    }
  }
}
