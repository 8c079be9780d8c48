/*
 * Recolors the press range on every frame once the press animator is being reused, which covers
 * every press after the first. Each down removes the previous update listener and adds a new one,
 * so start and end are always the span found by the current press. The color is the view's
 * spanColor with its alpha scaled by the animated "alpha" value.
 */
package com.torviria.widget.about;

import android.animation.ValueAnimator;
import android.text.Spannable;
import android.text.Spanned;

import androidx.annotation.NonNull;

/**
 * 复用按压动画时，按透明度刷新链接文字颜色
 */
public final class PressSpanReuseFadeListener implements ValueAnimator.AnimatorUpdateListener {
    public final ClickableSpanTextView view;
    public final Spannable text;
    public final int start, end;

    public PressSpanReuseFadeListener(ClickableSpanTextView view, Spannable text, int start, int end) {
        this.view = view;
        this.text = text;
        this.start = start;
        this.end = end;
    }

    @Override
    public final void onAnimationUpdate(@NonNull ValueAnimator item) {
        final ClickableSpanTextView pressReuseSpannableTextView = view;
        if (pressReuseSpannableTextView.colorSpan == null) {
            final int color = ClickableSpanTextView.applyAlpha((float) item.getAnimatedValue("alpha"), pressReuseSpannableTextView.spanColor);
            pressReuseSpannableTextView.colorSpan = pressReuseSpannableTextView.new CustomForegroundColorSpan(color);
        } else {
            pressReuseSpannableTextView.colorSpan.color = ClickableSpanTextView.applyAlpha((float) item.getAnimatedValue("alpha"), pressReuseSpannableTextView.spanColor);
        }
        // Re-setting the same colorSpan each frame moves it instead of stacking spans, and the
        // change redraws the text with the new alpha.
        text.setSpan(pressReuseSpannableTextView.colorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }
}
