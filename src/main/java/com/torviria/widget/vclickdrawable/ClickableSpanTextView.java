/*
 * A TextView whose clickable spans fade to 30% alpha while pressed and back to full alpha on
 * release or cancel. On ACTION_DOWN, onTouchEvent maps the touch to a text offset and stores the
 * spans there in clickableSpans, which the later UP or CANCEL event reuses. The press and release
 * animators are created lazily and hand over each other's current alpha, so a quick tap reverses
 * the fade instead of jumping. dispatchTouchEvent sends one synthetic cancel when a touch leaves
 * the view. setSpanColor paints every ClickableSpan range with spanColor.
 */
package com.torviria.widget.vclickdrawable;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import androidx.preference.CommonCalls;

import com.torviria.core.utils.DynamicColorUtils;

import app.ui.anim.TextViewColorSetter;
import app.ui.anim.SpanColorAnimatorListener;

public abstract class ClickableSpanTextView extends TextView {

    /**
     * Both animators are created on the first press or release and reused after that.
     */
    public ValueAnimator pressAnimator;
    public ValueAnimator releaseAnimator;

    /**
     * Set after one synthetic cancel has gone out for a touch outside the bounds, and cleared once
     * a touch is back inside.
     */
    public boolean cancelSent;
    /**
     * Base color of the span ranges, and the color whose alpha channel the press fade scales.
     */
    public int spanColor;
    /**
     * Spans found under the finger on the last ACTION_DOWN, kept for the UP or CANCEL events that
     * follow.
     */
    public ClickableSpan[] clickableSpans;

    public final PathInterpolator pressInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
    public final PathInterpolator releaseInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
    /**
     * 是否跟随系统色
     */
    public boolean followSystemColor = true;
    /**
     * Filled from the theme in the constructor; setDefaultColor only stores a new value.
     */
    public int defaultColor;
    public final Context context;

    public ClickableSpanTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickableSpanTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        // LinkMovementMethod is what delivers taps to the ClickableSpans.
        setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the default selection tint, so only the alpha animation
        // shows.
        setHighlightColor(0);
        defaultColor = DynamicColorUtils.getThemeColor(getContext());
        spanColor = defaultColor;
        setSpanColor(defaultColor);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        int width = this.getWidth();
        int height = this.getHeight();
        // Only points strictly between 0 and the width or height count as inside, so a touch
        // exactly on an edge is treated as outside.
        if (!(event.getX() > 0 && event.getX() < width && event.getY() > 0 && event.getY() < height)) {
            if (!cancelSent) {
                /**
                 * 优化事件分发，防止事件穿透，导致事件未到达目标View，却触发View的点击效果
                 */
                MotionEvent motionEvent = MotionEvent.obtain(event);
                motionEvent.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(motionEvent);
                cancelSent = true;
            }
            // Events outside the bounds are not consumed, and the cancel goes out only once for
            // each exit.
            return false;
        }
        // Clearing the flag means the next exit sends a fresh cancel.
        cancelSent = false;
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Each visibility change reapplies the span color through getSystemColor.
        setSpanColor(getSystemColor());
    }

    /**
     * 获取变色系系统色
     */
    public int getSystemColor() {
        boolean systemColorFlag = DynamicColorUtils.systemColorFlag;
        // The value returned is spanColor as it stands after this call.
        DynamicColorUtils.applySystemColor(getContext(), followSystemColor, new TextViewColorSetter(this), 0);
        return spanColor;
    }

    public abstract int getsystemcolor();

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The superclass runs first so the link click still goes through, and the early returns
        // pass its result on unchanged.
        boolean result = super.onTouchEvent(event);
        int action = event.getAction();
        if (!(getText() instanceof Spannable)) {
            return result;
        }
        Spannable spannable = (Spannable) getText();
        // 0 is ACTION_DOWN; only a press looks up new spans.
        if (action == 0) {
            final Layout layout = getLayout();
            int x = (int) event.getX();
            int y = (int) event.getY();
            // This turns view coordinates into layout coordinates: take away the total padding,
            // then add the scroll; for example x = 50 with padding 10 and no scroll gives 40.
            x = x - getTotalPaddingLeft();
            y = y - getTotalPaddingTop();
            x = x + getScrollX();
            y = y + getScrollY();
            int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), (float) x);
            // When the offset is the end of the text and moving one text size to the left still
            // lands on the same offset, the touch is past the end of the text, so no span is
            // looked up.
            if (off >= getText().length() && off == layout.getOffsetForHorizontal(layout.getLineForVertical(y), (float) (x - getTextSize()))) {
                return result;
            }
            clickableSpans = spannable.getSpans(off, off, ClickableSpan.class);
            CommonCalls.logReading(off, "OffsetForHorizontal off=", "vclickdrawable_6.0.0.5");
        }
        // MOVE and other actions leave the animation alone.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_CANCEL) {
            return result;
        }
        ClickableSpan[] links = clickableSpans;
        if (null != links && links.length > 0) {
            // Only the first span at the offset is animated.
            ClickableSpan curSpan = links[0];
            int spanStart = spannable.getSpanStart(curSpan);
            int spanEnd = spannable.getSpanEnd(curSpan);
            // A negative start or end means the span is no longer attached, so nothing is
            // animated.
            if (spanStart < 0 || spanEnd < 0 || spanEnd < spanStart) {
                return result;
            }
            if (action == MotionEvent.ACTION_DOWN) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(withAlpha(0.3f, spanColor));
                // The update listener is replaced on every press so it targets the current span's
                // range.
                if (this.pressAnimator == null) {
                    pressAnimator = new ValueAnimator();
                    this.pressAnimator.setDuration(200);
                    this.pressAnimator.setInterpolator(pressInterpolator);
                    this.pressAnimator.removeAllUpdateListeners();
                    this.pressAnimator.addUpdateListener(new SpanColorAnimatorListener(this, spannable, spanStart, spanEnd, 0));
                } else {
                    this.pressAnimator.removeAllUpdateListeners();
                    pressAnimator.addUpdateListener(new SpanColorAnimatorListener(this, spannable, spanStart, spanEnd, 1));
                }
                // If a release fade is still running, the press starts from its current alpha; a
                // release caught at 0.6 makes the press run from 0.6 to 0.3.
                float nowAlpha = 1.0f;
                if (null != this.releaseAnimator) {
                    if (this.releaseAnimator.isRunning()) {
                        nowAlpha = (float) this.releaseAnimator.getAnimatedValue("alpha");
                        this.releaseAnimator.cancel();
                    }
                }
                PropertyValuesHolder pvh = PropertyValuesHolder.ofFloat("alpha", nowAlpha, 0.3f);
                this.pressAnimator.setValues(pvh);
                this.pressAnimator.start();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(spanColor);
                if (this.releaseAnimator == null) {
                    releaseAnimator = new ValueAnimator();
                    this.releaseAnimator.setDuration(250);
                    this.releaseAnimator.setInterpolator(releaseInterpolator);
                    this.releaseAnimator.removeAllUpdateListeners();
                    this.releaseAnimator.addUpdateListener(new SpanColorAnimatorListener(this, spannable, spanStart, spanEnd, 2));
                } else {
                    this.releaseAnimator.removeAllUpdateListeners();
                    this.releaseAnimator.addUpdateListener(new SpanColorAnimatorListener(this, spannable, spanStart, spanEnd, 3));
                }
                // This mirrors the press case: the release starts from the press fade's current
                // alpha, or from 0.3 if that fade has finished.
                float nowAlpha = 0.3f;
                if (null != this.pressAnimator) {
                    if (this.pressAnimator.isRunning()) {
                        nowAlpha = (float) this.pressAnimator.getAnimatedValue("alpha");
                        this.pressAnimator.cancel();
                    }
                }
                PropertyValuesHolder pvh = PropertyValuesHolder.ofFloat("alpha", nowAlpha, 1.0f);
                this.releaseAnimator.setValues(pvh);
                this.releaseAnimator.start();
            }
        }
        // The event counts as handled whenever the stored spans are not empty, which makes the
        // view keep receiving a gesture that began on a link.
        ClickableSpan[] linksT = clickableSpans;
        if (linksT != null && linksT.length != 0) {
            return true;
        }
        return false;
    }

    public void setSpanColor(int spanColor) {
        this.spanColor = spanColor;
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(this.spanColor);
        // The text must be a SpannableString, or this cast throws ClassCastException.
        SpannableString spannable = (SpannableString) getText();
        int textLength = spannable.length();
        ClickableSpan[] links = spannable.getSpans(0, textLength, ClickableSpan.class);
        for (ClickableSpan clickableSpan : links) {
            // Each ClickableSpan range gets a new ForegroundColorSpan in the current spanColor.
            spannable.setSpan(new ForegroundColorSpan(this.spanColor), spannable.getSpanStart(clickableSpan), spannable.getSpanEnd(clickableSpan), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    /**
     * 设置是否跟随系统色
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        this.followSystemColor = followSystemColor;
    }

    /**
     * Scales the alpha channel of the given color by the given factor.
     */
    public static int withAlpha(float alpha, int color) {
        // The alpha channel is scaled and shifted back to the top byte, and 16777215 (0xFFFFFF)
        // keeps the RGB bits; 0xFF3366FF at 0.3 gives 255 × 0.3 = 76.5, truncated to 76 (0x4C), so
        // 0x4C3366FF.
        return ((int) ((float) Color.alpha(color) * alpha) << 24) | (16777215 & color);
    }
}
