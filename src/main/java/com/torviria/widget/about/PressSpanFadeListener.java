/*
 * On each frame of the press animator, recolors one span range of the owning view using its
 * spanColor scaled by the current "alpha" value. The view installs this listener only when it
 * first builds the press animator, and later presses remove it, so start and end are the range
 * found by that first down. The view's shared colorSpan is changed in place, or created if it is
 * null.
 */
package com.torviria.widget.about;

import android.animation.ValueAnimator;
import android.text.Spannable;
import android.text.Spanned;

import androidx.annotation.NonNull;

/**
 * 按压动画首次创建时，按透明度刷新链接文字颜色
 */
public final class PressSpanFadeListener implements ValueAnimator.AnimatorUpdateListener {
    public final ClickableSpanTextView view;
    public final Spannable text;
    public final int start, end;

    public PressSpanFadeListener(ClickableSpanTextView view, Spannable text, int start, int end) {
        this.view = view;
        this.text = text;
        this.start = start;
        this.end = end;
    }

    @Override
    public final void onAnimationUpdate(@NonNull ValueAnimator item) {
        final ClickableSpanTextView pressSpannableTextView = view;
        if (pressSpannableTextView.colorSpan == null) {
            final int color = ClickableSpanTextView.applyAlpha((float) item.getAnimatedValue("alpha"), pressSpannableTextView.spanColor);
            pressSpannableTextView.colorSpan = pressSpannableTextView.new CustomForegroundColorSpan(color);
        } else {
            pressSpannableTextView.colorSpan.color = ClickableSpanTextView.applyAlpha((float) item.getAnimatedValue("alpha"), pressSpannableTextView.spanColor);
        }
        // Setting a span object that is already attached moves it rather than adding a copy, so
        // every frame reuses one span and redraws the text.
        text.setSpan(pressSpannableTextView.colorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }
}
