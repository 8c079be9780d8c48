/*
 * On each frame of the release animator, recolors one span range of the owning view using its
 * spanColor scaled by the current "alpha" value, which rises toward 1. The view installs this
 * listener only when it first builds the release animator, and later releases remove it, so start
 * and end are the range of the first release's span. The shared colorSpan is changed in place, or
 * created if it is null.
 */
package com.torviria.widget.about;

import android.animation.ValueAnimator;
import android.text.Spannable;
import android.text.Spanned;

import androidx.annotation.NonNull;

/**
 * 松开动画首次创建时，按透明度刷新链接文字颜色
 */
public final class ReleaseSpanFadeListener implements ValueAnimator.AnimatorUpdateListener {
    public final ClickableSpanTextView view;
    public final Spannable text;
    public final int start, end;

    public ReleaseSpanFadeListener(ClickableSpanTextView view, Spannable text, int start, int end) {
        this.view = view;
        this.text = text;
        this.start = start;
        this.end = end;
    }

    @Override
    public final void onAnimationUpdate(@NonNull ValueAnimator item) {
        final ClickableSpanTextView releaseSpannableTextView = view;
        if (releaseSpannableTextView.colorSpan == null) {
            final int color = ClickableSpanTextView.applyAlpha((float) item.getAnimatedValue("alpha"), releaseSpannableTextView.spanColor);
            releaseSpannableTextView.colorSpan = releaseSpannableTextView.new CustomForegroundColorSpan(color);
        } else {
            releaseSpannableTextView.colorSpan.color = ClickableSpanTextView.applyAlpha((float) item.getAnimatedValue("alpha"), releaseSpannableTextView.spanColor);
        }
        // Re-setting the one colorSpan object moves it over the range rather than adding another
        // span, and the change redraws the text.
        text.setSpan(releaseSpannableTextView.colorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }
}
