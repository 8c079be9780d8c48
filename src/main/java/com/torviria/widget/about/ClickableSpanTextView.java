/*
 * A TextView that accepts touches only over a line's laid-out text and fades the link color of the
 * first ClickableSpan under a press. dispatchTouchEvent filters each event first and turns the
 * first stray one into a single synthetic ACTION_CANCEL, which onTouchEvent then handles like a
 * real cancel. onTouchEvent records the spans found on ACTION_DOWN in clickableSpans and reuses
 * them on UP and CANCEL. It drives pressAnimator from the current alpha down to 0.3 and
 * releaseAnimator back up to 1. The fade listeners and PressStateListener write the shared
 * colorSpan and pressing fields, and spanColor is the base color whose alpha every frame scales.
 */
package com.torviria.widget.about;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.CommonCalls;

import com.torviria.core.utils.DynamicColorUtils;

public class ClickableSpanTextView extends TextView {
    /**
     * The span the animator listeners recolor. Each press and each release replaces it, and the
     * listeners then change its color in place and set it again on every frame.
     */
    public CustomForegroundColorSpan colorSpan;
    /**
     * Spans under the offset of the last ACTION_DOWN, and only that case assigns it. UP and CANCEL
     * therefore animate the same span, and while it is non-empty performClick returns false.
     */
    public ClickableSpan[] clickableSpans;
    //是否正在按压 true是  false不是
    public boolean pressing = false;
    //	是否已发送取消事件
    public boolean touchCancelled;
    /**
     * Each animator is built on the first press or first release and reused afterwards, and each
     * carries one "alpha" value that the fade listeners read.
     */
    public ValueAnimator pressAnimator, releaseAnimator;
    /**
     * Both curves use the same control points, so press and release differ only in duration: 200
     * ms against 250 ms.
     */
    public final PathInterpolator pressInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f), releaseInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
    public final Context context;
    public boolean followSystemColor = true;// 是否跟随系统颜色
    /**
     * applyAlpha scales this color's alpha on every frame, and setSpanColor and the getSystemColor
     * callback overwrite it.
     */
    public int spanColor;// 链接文字颜色值，由系统颜色转换而来
    public int defaultColor;// 默认颜色值
    public boolean expandClickableArea = false; //扩大可点击区域不限制在spannable范围内

    public ClickableSpanTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * LinkMovementMethod routes taps to ClickableSpans, and the transparent highlight leaves the
     * animated color span as the only press feedback. setSpanColor casts the text to
     * SpannableString, so the text must already be one when the constructor reaches that call.
     */
    public ClickableSpanTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
        spanColor = defaultColor = DynamicColorUtils.getSystemColor(getContext());
        setSpanColor(spanColor);
    }

    /**
     * Filters events before onTouchEvent. A touch strictly inside the view whose padding-adjusted
     * point lies within its line's horizontal and vertical bounds goes to super, and anything else
     * is not consumed. Example: with paddingStart 16, paddingTop 8 and a line spanning 0 to 120
     * across and 0 to 40 down, a touch at (150, 20) gives x 134, which is outside, so it is
     * cancelled.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        int width = this.getWidth();
        int height = this.getHeight();
        if(event.getX()>0 && event.getX()<width
            && event.getY()>0&&event.getY()<height
            && getLayout() != null){
            // The line is found from the padding-adjusted y, matching the bounds below, which
            // are tested against padding-adjusted x and y.
            int line = getLayout().getLineForVertical((int) (event.getY() - getPaddingTop()));
            float left = getLayout().getLineLeft(line);
            float right = getLayout().getLineRight(line);
            float top = getLayout().getLineTop(line);
            float bottom = getLayout().getLineBottom(line);
            if (expandClickableArea) {//有些场景不想限定在spanText上
                touchCancelled = false;
                return super.dispatchTouchEvent(event);
            }
            float x = event.getX() - getPaddingStart();
            float y = event.getY() - getPaddingTop();
            if (x >= left && x <= right && y >= top && y <= bottom) {
                touchCancelled = false;
                return super.dispatchTouchEvent(event);
            }
        }

        // Only the first stray event after a hit becomes a copy with ACTION_CANCEL, which lets
        // onTouchEvent release a span that is shown as pressed. Later stray events return false
        // without reaching super.
        if (!touchCancelled) {
            // 触摸点不在文字行范围内时，发送一次取消事件
            MotionEvent cancelEvent = MotionEvent.obtain(event);
            cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
            touchCancelled = true;
            super.dispatchTouchEvent(cancelEvent);
        }

        // Returning false on an ACTION_DOWN outside the text leaves the rest of that gesture to
        // other views.
        return false;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recolors every clickable span with whatever getSystemColor returns after the
        // configuration change.
        setSpanColor(getSystemColor());
    }

    /**
     * Runs super first so LinkMovementMethod still dispatches the click, then adds the fade.
     * Returns super's result when no usable span is found, and true once the span under the last
     * down has been animated.
     */
    @Override
    public final boolean onTouchEvent(@NonNull MotionEvent event) {
        boolean issetTextViewHasClickableSpan = super.onTouchEvent(event);
        int action = event.getAction();
        int nStart = -1, nEnd = -1;
        // Skips only a cancel that arrives after the synthetic one while no press animation has
        // started. touchCancelled is already true when super receives the synthetic cancel, so
        // that cancel releases a press only if one is showing.
        if (getText() instanceof Spannable
            && (!touchCancelled || action != MotionEvent.ACTION_CANCEL || this.pressing)) {
            Spannable spannable = (Spannable) this.getText();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // 横向, 去除padding, 加上横向滚动移动的距离
                    x -= getTotalPaddingLeft();
                    y -= getTotalPaddingTop();
                    x += getScrollX();
                    y += getScrollY();
                    Layout layout = getLayout();
                    int nLine = layout.getLineForVertical(y);
                    int nOffset = layout.getOffsetForHorizontal(nLine, x);
                    // Handles touches past the end of the text. When the offset is at or beyond
                    // the text length and moving x left by one text size gives the same offset,
                    // the touch lies beyond the last glyph. Example: with 10 characters and a
                    // touch right of the end, both lookups give 10, so no span is taken.
                    if (nOffset >= getText().length() && nOffset == layout.getOffsetForHorizontal(nLine, x - getTextSize())) {
                        return issetTextViewHasClickableSpan;
                    }
                    // A zero-width query at the offset returns every ClickableSpan covering it. No
                    // break follows, so DOWN falls through into the shared range lookup below.
                    clickableSpans = spannable.getSpans(nOffset, nOffset, ClickableSpan.class);
                    CommonCalls.logReading(nOffset, "OffsetForHorizontal off=", "vabout_6.0.0.8");
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    ClickableSpan clickableSpan;
                    // Only the first span is animated; when none was found, the event keeps
                    // super's result.
                    if (clickableSpans != null && clickableSpans.length > 0) {
                        clickableSpan = clickableSpans[0];
                        nStart = spannable.getSpanStart(clickableSpan);
                        nEnd = spannable.getSpanEnd(clickableSpan);
                    } else {
                        return issetTextViewHasClickableSpan;
                    }
                    // A span removed since the down reports -1 from getSpanStart and getSpanEnd,
                    // so this stops before animating a detached range.
                    if (nStart < 0 || nEnd < 0 || nEnd < nStart) {
                        return issetTextViewHasClickableSpan;
                    }
                    if (action == MotionEvent.ACTION_DOWN) {
                        // The update listener sets this span's per-frame color, so the color given
                        // here is only its starting value.
                        colorSpan = new CustomForegroundColorSpan(applyAlpha(0.3f, spanColor));
                        if (pressAnimator == null) {
                            pressAnimator = new ValueAnimator();
                            pressAnimator.setDuration(200L);
                            pressAnimator.setInterpolator(pressInterpolator);
                            pressAnimator.removeAllUpdateListeners();
                            pressAnimator.addUpdateListener(new PressSpanFadeListener(this, (Spannable) this.getText(), nStart, nEnd));
                        } else {
                            pressAnimator.removeAllUpdateListeners();
                            pressAnimator.addUpdateListener(new PressSpanReuseFadeListener(this, (Spannable) this.getText(), nStart, nEnd));
                        }
                        pressAnimator.addListener(new PressStateListener(this, 0));
                        // Starts from where an interrupted release stands so the color does not
                        // jump: a release at 0.7 makes this press run from 0.7 to 0.3, and
                        // otherwise it runs from 1. Cancelling the release fires its end callback,
                        // which clears pressing just before this start sets it again.
                        float targetAlpha = 1f;
                        if (releaseAnimator != null && releaseAnimator.isRunning()) {
                            targetAlpha = (float) releaseAnimator.getAnimatedValue("alpha");
                            releaseAnimator.cancel();
                        }
                        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", targetAlpha, 0.3f);
                        pressAnimator.setValues(alphaHolder);
                        pressAnimator.start();
                    } else {
                        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                            colorSpan = new CustomForegroundColorSpan(spanColor);
                            if (releaseAnimator == null) {
                                releaseAnimator = new ValueAnimator();
                                releaseAnimator.setDuration(250L);
                                releaseAnimator.setInterpolator(releaseInterpolator);
                                releaseAnimator.removeAllUpdateListeners();
                                releaseAnimator.addUpdateListener(new ReleaseSpanFadeListener(this, (Spannable) this.getText(), nStart, nEnd));
                            } else {
                                releaseAnimator.removeAllUpdateListeners();
                                releaseAnimator.addUpdateListener(new AlphaSpanUpdateListener(this, (Spannable) this.getText(), nStart, nEnd));
                            }
                            releaseAnimator.addListener(new PressStateListener(this, 1));
                            // Same hand-off as on press: a press stopped at 0.5 makes the release
                            // run from 0.5 to 1, and with no running press it starts from 0.3, the
                            // pressed level.
                            float releaseStartAlpha = 0.3f;
                            if (pressAnimator != null && pressAnimator.isRunning()) {
                                releaseStartAlpha = (float) pressAnimator.getAnimatedValue("alpha");
                                pressAnimator.cancel();
                            }

                            PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", releaseStartAlpha, 1f);
                            releaseAnimator.setValues(alphaHolder);
                            releaseAnimator.start();
                        }
                    }
                    break;
                default:
                    // ACTION_MOVE and every other action leave the color as it is.
                    return issetTextViewHasClickableSpan;
            }

            // Consumes the event whenever the last down found a span.
            return clickableSpans != null && clickableSpans.length != 0;
        } else {
            return issetTextViewHasClickableSpan;
        }
    }

    /**
     * Scales the color's own alpha by the factor and keeps its red, green and blue channels. For
     * 0xFF3366CC and 0.3, 0.3 × 255 = 76.5 truncates to 76 (0x4C), giving 0x4C3366CC. A fully
     * transparent color stays transparent.
     */
    public static int applyAlpha(float alpha, int colore) {
        int alphaBits = (int) (alpha * (float) Color.alpha(colore));
        int newColore = colore & 16777215;
        newColore |= alphaBits << 24;
        return newColore;
    }

    /**
     * Stores the base color and lays a fresh full-color CustomForegroundColorSpan over each
     * ClickableSpan range, and INCLUSIVE_INCLUSIVE lets it grow with text inserted at either edge.
     * The cast requires a SpannableString; any other Spannable type throws ClassCastException.
     */
    public  void setSpanColor(int color){
        this.spanColor = color;
        colorSpan = new CustomForegroundColorSpan(spanColor);
        SpannableString text = (SpannableString)this.getText();
        ClickableSpan[] other_click_span = text.getSpans(0, text.length(), ClickableSpan.class);
        for (ClickableSpan span : other_click_span) {
            text.setSpan(new CustomForegroundColorSpan(spanColor),
                text.getSpanStart(span), text.getSpanEnd(span),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }

    /**
     * ForegroundColorSpan fixes its color at construction. This subclass keeps a mutable color and
     * applies it in updateDrawState, so the fade listeners can change it on every frame. As an
     * inner class, each instance needs an outer view, hence the view.new syntax.
     */
    public class CustomForegroundColorSpan extends ForegroundColorSpan {
        public int color;

        public CustomForegroundColorSpan(int color) {
            super(color);
            this.color = color;
        }

        @Override
        public final void updateDrawState(TextPaint tp) {
            super.updateDrawState(tp);
            tp.setColor(this.color);
        }
    }

    @Override
    public final void onVisibilityChanged(@NonNull View item, int item2) {
        super.onVisibilityChanged(item, item2);
        // Reapplies the link color through getSystemColor whenever visibility changes.
        setSpanColor(getSystemColor());
    }

    @Override
    public final boolean performClick() {
        // While the last down found a span, the view's own click handling is skipped, so only the
        // span reacts.
        if (clickableSpans != null && clickableSpans.length != 0 ) {
            return false;
        } else {
            return super.performClick();
        }
    }

    public void setWindowPictureMode(boolean isPicMode) {
    }

    /**
     * 设置是否跟随系统颜色
     *
     * @param followSystemColor true：跟随系统颜色
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        // Takes effect on the next getSystemColor call, which configuration and visibility changes
        // trigger.
        this.followSystemColor = followSystemColor;
    }

    /**
     * 获取系统颜色
     */
    public int getSystemColor() {
        // Requests a color from DynamicColorUtils according to followSystemColor, and the callback
        // writes spanColor. The returned value is spanColor right after the request, so it is the
        // new color only if the callback has already run.
        DynamicColorUtils.requestSystemColor(this.getContext(), followSystemColor, (color) -> {
            spanColor = color;
            return null;
        }, 0);
        return spanColor;
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    public void setExpandClickableArea(boolean expandClickableArea) {
        this.expandClickableArea = expandClickableArea;
    }
}
