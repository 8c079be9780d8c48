/*
 * A TextView that colours the ClickableSpan ranges in its text and fades their alpha while one is
 * pressed. ACTION_DOWN stores the span under the finger in clickableSpans, and the UP or CANCEL
 * that follows animates that same range back. The cancel that dispatchTouchEvent sends when the
 * finger leaves the view lets the fade back run even after the finger slides off. setSpanColor
 * recolours the ranges at construction and on each visibility change.
 */
package com.torviria.widget.listitem;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import ui.listitem.SystemColorUpdater;
import ui.listitem.TextColorAnimatorListener;

import com.torviria.core.utils.DynamicColorUtils;

public class ClickableSpanTextView extends TextView {
    /**
     * Theme colour that seeds spanColor in the constructor; setDefaultColor only stores a new
     * value.
     */
    public int defaultColor;
    /**
     * Spans from the last DOWN that reached the hit test; a DOWN past the end of the text returns
     * early and leaves the old array in place.
     */
    public ClickableSpan[] clickableSpans;
    /**
     * Built on first use and reused afterwards; each drives a float named alpha between 0.3 and 1.
     */
    public ValueAnimator pressAnimator;
    public ValueAnimator releaseAnimator;
    public final PathInterpolator pressInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
    public final PathInterpolator releaseInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
    public int spanColor;
    /**
     * Set once a synthetic cancel has gone out for an outside touch; cleared when a touch lands
     * inside again.
     */
    public boolean cancelSent;
    public boolean followSystemColor = true;

    public ClickableSpanTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickableSpanTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The transparent highlight hides the selection LinkMovementMethod places on a tapped
        // link, so only the fade shows.
        setFocusable(false);
        setHighlightColor(Color.TRANSPARENT);
        defaultColor = DynamicColorUtils.getThemeColor(getContext());
        spanColor = defaultColor;
        setSpanColor(spanColor);
    }

    // Scales the alpha channel of the color by the given factor.
    public static int applyAlpha(float alpha, int color) {
        // Keeps RGB and replaces alpha with the truncated product: opaque 0xFFFF0000 with 0.3f
        // gives 255 * 0.3 = 76.5, cut to 76 (0x4C), so the result is 0x4CFF0000.
        int alphaBytes = Color.alpha(color);
        color &= 0x00FFFFFF;
        color |= ((int) (alphaBytes * alpha)) << 24;
        return color;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // super runs first so LinkMovementMethod still delivers the click; its result is ignored.
        super.onTouchEvent(event);
        int action = event.getAction();
        if (!(getText() instanceof Spannable)) {
            return false;
        }
        final Spannable text = (Spannable) getText();
        if (action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Converts view coordinates to layout coordinates by removing padding and adding
            // scroll.
            x -= getTotalPaddingLeft();
            y -= getTotalPaddingTop();
            x += getScrollX();
            y += getScrollY();

            Layout layout = getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // A tap to the right of the last character snaps to the text length. If the offset one
            // text-size further left is the same, the touch lies beyond the text and is ignored.
            if (off >= getText().length()) {
                int charOffset = layout.getOffsetForHorizontal(line, x - getTextSize());
                if (off == charOffset) {
                    return false;
                }
            }
            clickableSpans = text.getSpans(off, off, ClickableSpan.class);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_CANCEL) {
            if (clickableSpans != null && clickableSpans.length > 0) {
                ClickableSpan cSpan = clickableSpans[0];
                int start = text.getSpanStart(cSpan);
                int end = text.getSpanEnd(cSpan);
                // Start and end are -1 once the span is detached, for example when the text was
                // replaced between DOWN and UP.
                if (start < 0 || end < 0) {
                    return false;
                }
                if (end < start) {
                    return false;
                }
                if (action == MotionEvent.ACTION_DOWN) {
                    new ForegroundColorSpan(applyAlpha(0.3f, spanColor));
                    // The first press creates the animator with listener mode 0; later presses
                    // swap in a fresh mode 1 listener bound to this tap's range.
                    if (pressAnimator == null) {
                        pressAnimator = new ValueAnimator();
                        pressAnimator.setDuration(200);
                        pressAnimator.setInterpolator(pressInterpolator);
                        pressAnimator.removeAllUpdateListeners();
                        pressAnimator.addUpdateListener(new TextColorAnimatorListener(this, text, start, end, 0));
                    } else {
                        pressAnimator.removeAllUpdateListeners();
                        pressAnimator.addUpdateListener(new TextColorAnimatorListener(this, text, start, end, 1));
                    }
                    float startValue = 1f;
                    // Continues from a running release fade and cancels it. Releasing at 0.6 and
                    // then pressing again animates 0.6 to 0.3, not 1 to 0.3.
                    if (releaseAnimator != null && releaseAnimator.isRunning()) {
                        startValue = (float) releaseAnimator.getAnimatedValue("alpha");
                        releaseAnimator.cancel();
                    }
                    PropertyValuesHolder pv = PropertyValuesHolder.ofFloat("alpha", startValue, 0.3f);
                    pressAnimator.setValues(pv);
                    pressAnimator.start();
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    new ForegroundColorSpan(spanColor);
                    // Mirrors the press branch with modes 2 and 3 and 250 ms back to full alpha,
                    // starting from a running press fade if there is one.
                    if (releaseAnimator == null) {
                        releaseAnimator = new ValueAnimator();
                        releaseAnimator.setDuration(250);
                        releaseAnimator.setInterpolator(releaseInterpolator);
                        releaseAnimator.removeAllUpdateListeners();
                        releaseAnimator.addUpdateListener(new TextColorAnimatorListener(this, text, start, end, 2));
                    } else {
                        releaseAnimator.removeAllUpdateListeners();
                        releaseAnimator.addUpdateListener(new TextColorAnimatorListener(this, text, start, end, 3));
                    }
                    float startValue = 0.3f;
                    if (pressAnimator != null && pressAnimator.isRunning()) {
                        startValue = (float) pressAnimator.getAnimatedValue("alpha");
                        pressAnimator.cancel();
                    }
                    PropertyValuesHolder pv = PropertyValuesHolder.ofFloat("alpha", startValue, 1f);
                    releaseAnimator.setValues(pv);
                    releaseAnimator.start();
                }
            }
        } else {
            return false;
        }
        // Consumes the event only while a span is tracked, so touches on plain text reach the
        // parent.
        return clickableSpans != null && clickableSpans.length != 0;
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // getSystemColor returns spanColor unchanged, so the current colour is reapplied now while
        // a request carrying a SystemColorUpdater for this view is also sent.
        setSpanColor(getSystemColor());
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    // Once the touch leaves the view bounds, a single cancel event is dispatched.
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        int width = getWidth();
        int height = getHeight();
        if ((event.getX() > 0 && event.getX() < width && event.getY() > 0 && event.getY() < height)) {
            cancelSent = false;
            return super.dispatchTouchEvent(event);
        } else {
            // Only the first outside event becomes a cancel: a copy marked ACTION_CANCEL reaches
            // onTouchEvent and starts the release fade. Later outside events are dropped.
            if (!cancelSent) {
                MotionEvent cancelEvent = MotionEvent.obtain(event);
                cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancelEvent);
                cancelSent = true;
            }
            return false;
        }
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        this.followSystemColor = followSystemColor;
    }

    public void setSpanColor(int color) {
        // A SpannableStringBuilder is skipped here, though onTouchEvent still animates it.
        // SpannedString passes but is immutable, so only the field and the movement method change.
        if (!(getText() instanceof SpannedString) && !(getText() instanceof SpannableString)) {
            return;
        }
        setMovementMethod(LinkMovementMethod.getInstance());
        spanColor = color;
        new ForegroundColorSpan(spanColor);
        if (getText() instanceof SpannableString) {
            SpannableString text = (SpannableString) getText();
            int length = text.length();
            ClickableSpan[] click = text.getSpans(0, length, ClickableSpan.class);
            // Each call adds a new INCLUSIVE_INCLUSIVE colour span for each clickable range; spans
            // from earlier calls stay attached.
            for (ClickableSpan clickableSpan : click) {
                int start = text.getSpanStart(clickableSpan);
                int end = text.getSpanEnd(clickableSpan);
                text.setSpan(new ForegroundColorSpan(spanColor), start, end, SpannedString.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
    }

    private int getSystemColor() {
        DynamicColorUtils.requestSystemColor(getContext(), followSystemColor, new SystemColorUpdater(this), 0);
        return spanColor;
    }

}
