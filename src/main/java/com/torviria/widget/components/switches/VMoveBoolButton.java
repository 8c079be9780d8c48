/*
 * Draws a two-state switch whose look is driven by one progress value, 0 for off and 1 for on.
 * Colour lists are resolved against the view's drawable state into off/on colour pairs by
 * setupColors, and updateProgressState blends those pairs and sizes the thumb for the current
 * progress; drawSwitch only reads the results. setupColors must run after the lists exist and
 * before updateProgressState, the order that applyDefaults and refreshColors keep. setChecked
 * snaps to a state silently, while toggle, taps and drags go through setCheckedAnimated, which
 * animates progress and notifies the callback.
 */
package com.torviria.widget.components.switches;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.Checkable;

import com.torviria.resmap.bridge.ContextBridge;

import ui.toggle.ToggleCallback;

/**
 * The library's switch: a rounded track with a round thumb that slides between off (progress 0)
 * and on (progress 1). A tap flips it, a drag moves the thumb and flips it when released past the
 * middle; each flip animates and is reported to the {@link ToggleCallback}. Subclasses restyle it
 * through the hooks {@link #initView}, {@link #initDefaultColors}, {@link #setupColors},
 * {@link #drawSwitch} and {@link #updateProgressState}.
 */
public class VMoveBoolButton extends View implements Checkable {

    public final ContextBridge contextBridge;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ToggleCallback callback;
    /**
     * The one progress animation; animateTo and setChecked cancel it first, so two animators never
     * write progress at the same time.
     */
    public ValueAnimator animator;
    public Interpolator interpolator = new PathInterpolator(0.28f, 0.4f, 0.2f, 1f);
    public int animationDuration = 250;
    /**
     * Distance in px that a move must exceed before a touch counts as a drag; set in initView from
     * the system configuration.
     */
    public int touchSlop;
    /** 0 draws {@link #switchDrawable}, 1 draws the track and thumb. */
    public int styleMode = 1;
    public Drawable switchDrawable;
    public boolean checked;
    public boolean needsDraw = true;
    public boolean isRtl;
    /**
     * When false, setSwitchColors ignores its arguments, but setViewDefaultColor can still reset
     * the colours.
     */
    public boolean colorCustomizable = true;
    public boolean useDefaultColor = true;
    /**
     * Set by the animator, by drags (clamped to [0,1]) and by setChecked; read raw by the colour
     * blend, which clamps it itself.
     */
    public float progress;
    /**
     * Progress limited to [0,1]; drawing and thumb size use this value.
     */
    public float clampedProgress;
    /**
     * Both horizontal sides take the view's left padding and both vertical sides its top padding,
     * copied in initView.
     */
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public float bgDrawWidth;
    public float bgDrawHeight;
    public float bgOffLineWidth;
    public float bgOffHeight;
    public float ringLineWidth;
    public float minThumbRadius;
    public float maxThumbRadius;
    /**
     * Grows linearly from minThumbRadius when off to maxThumbRadius when on.
     */
    public float thumbRadius;
    /**
     * The Begin fields hold the off colours and the End fields the on colours, resolved from the
     * lists; bgColor, thumbColor and ringColor hold the blend for the current progress.
     */
    public int bgBeginColor;
    public int bgEndColor;
    public int thumbBeginColor;
    public int thumbEndColor;
    public int ringBeginColor;
    public int ringEndColor;
    public int ringColor;
    public int thumbColor;
    public int bgColor;
    public int resBgBeginColor;
    public int resBgEndColor;
    public int resThumbBeginColor;
    public int resThumbEndColor;
    public int resRingBeginColor;
    public int resRingEndColor;
    public ColorStateList bgBeginColorList;
    public ColorStateList bgEndColorList;
    public ColorStateList thumbBeginColorList;
    public ColorStateList thumbEndColorList;
    public ColorStateList ringBeginColorList;
    public ColorStateList ringEndColorList;
    /**
     * Touch start and the progress at that moment, so that a drag moves the thumb relative to
     * where it was grabbed.
     */
    public float downX;
    public float downProgress;
    public boolean dragging;

    public VMoveBoolButton(Context context) {
        this(context, null);
    }

    public VMoveBoolButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        contextBridge = context instanceof ContextBridge ? (ContextBridge) context : new ContextBridge(context);
        setClickable(true);
        setFocusable(true);
        // Subclass overrides of initView run here, before the subclass constructor body and its
        // field initialisers.
        initView(context);
    }

    /** Sizes, padding and timing; the base draws a 48x28 dp track with a 10 dp thumb. */
    public void initView(Context context) {
        float density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        bgDrawWidth = 48 * density;
        bgDrawHeight = 28 * density;
        minThumbRadius = 8 * density;
        maxThumbRadius = 10 * density;
        // Padding is read once, so padding changed later has no effect until initView runs again.
        paddingLeft = paddingRight = getPaddingLeft();
        paddingTop = paddingBottom = getPaddingTop();
        applyDefaults();
    }

    /** A context that is a resource bridge: take the drawable style and the default colours. */
    public void initForBridge(ContextBridge bridge) {
        applyDefaults();
    }

    /** Default colours, resolved for the current state, and the first frame's values. */
    public void applyDefaults() {
        initDefaultColors();
        setupColors();
        // Snaps progress to the checked state, so re-applying defaults during an animation makes
        // the thumb jump to its end position.
        progress = checked ? 1f : 0f;
        updateProgressState();
    }

    public void initDefaultColors() {
        // Track and ring go from grey when off to blue when on, and the thumb stays white in both
        // states.
        bgBeginColorList = ColorStateList.valueOf(0xFFCCCCCC);
        bgEndColorList = ColorStateList.valueOf(0xFF456FFF);
        thumbBeginColorList = ColorStateList.valueOf(0xFFFFFFFF);
        thumbEndColorList = ColorStateList.valueOf(0xFFFFFFFF);
        ringBeginColorList = ColorStateList.valueOf(0xFFCCCCCC);
        ringEndColorList = ColorStateList.valueOf(0xFF456FFF);
        useDefaultColor = true;
    }

    public void setupColors() {
        // Each list gives its colour for the current states, and 0 is used when no entry matches.
        int[] state = getDrawableState();
        bgBeginColor = bgBeginColorList.getColorForState(state, 0);
        bgEndColor = bgEndColorList.getColorForState(state, 0);
        thumbBeginColor = thumbBeginColorList.getColorForState(state, 0);
        thumbEndColor = thumbEndColorList.getColorForState(state, 0);
        ringBeginColor = ringBeginColorList.getColorForState(state, 0);
        ringEndColor = ringEndColorList.getColorForState(state, 0);
    }

    /** Six lists: track off/on, thumb off/on, ring off/on; null keeps the current one. */
    public void setSwitchColors(ColorStateList... colors) {
        if (!colorCustomizable) {
            return;
        }
        // Starts from the current lists, so a null or missing argument keeps that slot and
        // arguments past the sixth are ignored; for example, setSwitchColors(null, blue) changes
        // only the on colour of the track.
        ColorStateList[] lists = {bgBeginColorList, bgEndColorList, thumbBeginColorList, thumbEndColorList,
                ringBeginColorList, ringEndColorList};
        for (int i = 0; i < Math.min(colors.length, 6); i++) {
            if (colors[i] != null) {
                lists[i] = colors[i];
            }
        }
        bgBeginColorList = lists[0];
        bgEndColorList = lists[1];
        thumbBeginColorList = lists[2];
        thumbEndColorList = lists[3];
        ringBeginColorList = lists[4];
        ringEndColorList = lists[5];
        useDefaultColor = false;
        refreshColors();
    }

    /**
     * Both dynamic-colour hooks only re-blend the current colours and change no list.
     */
    public void setMyDynamicColor() {
        updateProgressState();
    }

    public void setMyDynamicColorNightMode() {
        updateProgressState();
    }

    /**
     * Replaces any lists from setSwitchColors with the defaults.
     */
    public void setViewDefaultColor() {
        initDefaultColors();
        refreshColors();
    }

    public void refreshColors() {
        setupColors();
        updateProgressState();
    }

    /** Marks the given state on the view's drawable state and, if asked, redraws with it. */
    public void setImageState(int[] state, boolean merge) {
        // Only switchDrawable receives the state; merge decides whether to redraw.
        if (switchDrawable != null) {
            switchDrawable.setState(state);
        }
        if (merge) {
            invalidate();
        }
    }

    public static int interpolateColor(float fraction, int from, int to) {
        // For example, a fraction of 1.3 is clamped to 1 and returns to unchanged; ArgbEvaluator
        // blends each channel.
        float f = fraction < 0 ? 0 : fraction > 1 ? 1 : fraction;
        return (Integer) new ArgbEvaluator().evaluate(f, from, to);
    }

    /** Colours and thumb size for the current progress, then a redraw. */
    public void updateProgressState() {
        clampedProgress = progress < 0 ? 0 : progress > 1 ? 1 : progress;
        bgColor = interpolateColor(progress, bgBeginColor, bgEndColor);
        thumbColor = interpolateColor(progress, thumbBeginColor, thumbEndColor);
        ringColor = interpolateColor(progress, ringBeginColor, ringEndColor);
        // At density 2 the radius runs from 16 to 20 px, so a progress of 0.25 gives 17 px.
        thumbRadius = minThumbRadius + (maxThumbRadius - minThumbRadius) * clampedProgress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: the size is always the track, or the drawable's intrinsic
        // size in style 0, plus padding.
        int w = (int) bgDrawWidth;
        int h = (int) bgDrawHeight;
        if (styleMode == 0 && switchDrawable != null) {
            w = switchDrawable.getIntrinsicWidth();
            h = switchDrawable.getIntrinsicHeight();
        }
        setMeasuredDimension(w + paddingLeft + paddingRight, h + paddingTop + paddingBottom);
        // Layout direction is sampled only here, and both drawing and dragging mirror from it.
        isRtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (styleMode == 0 && switchDrawable != null) {
            // Style 0 stretches the drawable over the padded content area.
            switchDrawable.setBounds(paddingLeft, paddingTop, getWidth() - paddingRight, getHeight() - paddingBottom);
            switchDrawable.draw(canvas);
            return;
        }
        drawSwitch(canvas);
    }

    public void drawSwitch(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float half = bgDrawHeight / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bgColor);
        // A pill shape, because the corner radius is half the track height.
        canvas.drawRoundRect(new RectF(paddingLeft, centerY - half, paddingLeft + bgDrawWidth, centerY + half), half, half, paint);
        float p = isRtl ? 1 - clampedProgress : clampedProgress;
        float start = paddingLeft + half;
        // The thumb centre runs from paddingLeft + half to paddingLeft + width - half; for a 48x28
        // track at progress 0.5 that is paddingLeft + 14 + 10, the track's middle.
        float x = start + (bgDrawWidth - 2 * half) * p;
        paint.setColor(thumbColor);
        canvas.drawCircle(x, centerY, thumbRadius, paint);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The lists are null until initDefaultColors runs, and this check skips state changes that
        // arrive before then.
        if (bgBeginColorList != null) {
            refreshColors();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    /** Sets the state at once (no animation, no callback), as a bind does. */
    @Override
    public void setChecked(boolean checked) {
        // Without the cancel, a running animation would overwrite the snapped progress on its next
        // frame.
        if (animator != null) {
            animator.cancel();
        }
        this.checked = checked;
        progress = checked ? 1f : 0f;
        updateProgressState();
        // Triggers drawableStateChanged, which re-resolves the colours for the new state.
        refreshDrawableState();
    }

    @Override
    public void toggle() {
        setCheckedAnimated(!checked);
    }

    /** Flips to the given state with the thumb animation and tells the callback. */
    public void setCheckedAnimated(boolean newChecked) {
        // Read before checked is overwritten; the callback fires only on a real change, while the
        // animation runs either way.
        boolean changed = newChecked != checked;
        checked = newChecked;
        animateTo(newChecked ? 1f : 0f);
        refreshDrawableState();
        if (changed && callback != null) {
            callback.onCheckedChanged(this, newChecked);
        }
    }

    public void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current progress, so an interrupted flip continues from wherever the
        // thumb is, always over the full duration.
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(animationDuration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            updateProgressState();
        });
        animator.start();
    }

    public void setOnBBKCheckedChangeListener(ToggleCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean performClick() {
        // Toggles before super.performClick, so a click listener already sees the new state.
        toggle();
        super.performClick();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled switch does not consume touches, so they reach the parent.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downProgress = progress;
                dragging = false;
                // Consuming the down is needed for the move and up events to arrive.
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop) {
                    dragging = true;
                    // Once dragging starts, the parent may no longer intercept, so an enclosing
                    // scroller cannot take the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // Thumb centre travel equals track width minus height: 48 - 28 = 20 units, so
                    // a 10-unit move from progress 0 gives 0.5, with the sign reversed in RTL.
                    float travel = bgDrawWidth - bgDrawHeight;
                    float d = travel > 0 ? dx / travel : 0;
                    progress = Math.max(0f, Math.min(1f, downProgress + (isRtl ? -d : d)));
                    updateProgressState();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    // A release at 0.6 while off flips to on through toggle and notifies the
                    // callback; the animateTo after it settles the thumb from wherever it was
                    // released.
                    if ((progress >= 0.5f) != checked) {
                        toggle();
                    }
                    animateTo(checked ? 1f : 0f);
                } else {
                    // A touch that never passed the slop counts as a tap.
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // A cancelled drag returns the thumb to the current state without any
                    // callback.
                    animateTo(checked ? 1f : 0f);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // Reports the class name of the framework switch, so accessibility services announce this
        // view as a switch.
        info.setClassName("android.widget.Switch");
        info.setCheckable(true);
        info.setChecked(checked);
    }
}
