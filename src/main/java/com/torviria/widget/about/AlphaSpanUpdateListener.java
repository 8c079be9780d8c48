/*
 * Fades part of a ClickableSpanTextView's text on each animation frame. It recolors one shared
 * foreground span with the view's spanColor at the animator's current alpha, then re-attaches that
 * span to the spannable over spanStart to spanEnd. The animator must carry a value named alpha.
 */
package com.torviria.widget.about;

import android.animation.ValueAnimator;
import android.text.Spannable;

public final class AlphaSpanUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int spanEnd;
    public final int spanStart;
    public final Spannable spannable;
    public final ClickableSpanTextView textView;

    public AlphaSpanUpdateListener(ClickableSpanTextView clickableSpanTextView, Spannable spannable, int spanStart, int spanEnd) {
        this.textView = clickableSpanTextView;
        this.spannable = spannable;
        this.spanStart = spanStart;
        this.spanEnd = spanEnd;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The span is created on the first frame and reused afterwards with only its color
        // updated, so later frames add no new spans.
        if (this.textView.colorSpan == null) {
            ClickableSpanTextView clickableSpanTextView = this.textView;
            clickableSpanTextView.colorSpan = clickableSpanTextView.new CustomForegroundColorSpan(ClickableSpanTextView.applyAlpha((Float) valueAnimator.getAnimatedValue("alpha"), clickableSpanTextView.spanColor));
        } else {
            ClickableSpanTextView clickableSpanTextView2 = this.textView;
            clickableSpanTextView2.colorSpan.color = ClickableSpanTextView.applyAlpha((Float) valueAnimator.getAnimatedValue("alpha"), clickableSpanTextView2.spanColor);
        }
        // Flag 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE. Setting the same span object again moves it
        // rather than adding a second one.
        this.spannable.setSpan(this.textView.colorSpan, this.spanStart, this.spanEnd, 18);
    }
}
