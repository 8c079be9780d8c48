/*
 * Recolours a range of a Spannable on every animation frame. Each frame reads the animator's
 * "alpha" value, applies it to the text view's current spanColor, and sets a new
 * ForegroundColorSpan from start to end. The four mode branches run identical code, so mode does
 * not change the result.
 */
package ui.listitem;

import android.animation.ValueAnimator;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;

import com.torviria.widget.listitem.ClickableSpanTextView;

public final class TextColorAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int end;
    public final int start;
    public final Spannable spannable;
    public final ClickableSpanTextView textView;
    public final int mode;

    public TextColorAnimatorListener(ClickableSpanTextView textView, Spannable spannable, int start, int end, int mode) {
        this.mode = mode;
        this.textView = textView;
        this.spannable = spannable;
        this.start = start;
        this.end = end;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        switch (this.mode) {
            case 0: {
                // The animator must have an "alpha" property producing a Float. Another type fails
                // the cast, and a missing value fails unboxing.
                float alpha = (Float) animator.getAnimatedValue("alpha");
                ClickableSpanTextView view = this.textView;
                // spanColor is read again each frame, so a colour changed through the
                // system-colour callbacks shows up mid-animation.
                ForegroundColorSpan span = new ForegroundColorSpan(ClickableSpanTextView.applyAlpha(alpha, view.spanColor));
                // Flag 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE, so text inserted at either edge of
                // the range takes the colour.
                this.spannable.setSpan(span, this.start, this.end, 18);
                break;
            }
            case 1: {
                float alpha = (Float) animator.getAnimatedValue("alpha");
                ClickableSpanTextView view = this.textView;
                ForegroundColorSpan span = new ForegroundColorSpan(ClickableSpanTextView.applyAlpha(alpha, view.spanColor));
                this.spannable.setSpan(span, this.start, this.end, 18);
                break;
            }
            case 2: {
                float alpha = (Float) animator.getAnimatedValue("alpha");
                ClickableSpanTextView view = this.textView;
                ForegroundColorSpan span = new ForegroundColorSpan(ClickableSpanTextView.applyAlpha(alpha, view.spanColor));
                this.spannable.setSpan(span, this.start, this.end, 18);
                break;
            }
            default: {
                float alpha = (Float) animator.getAnimatedValue("alpha");
                ClickableSpanTextView view = this.textView;
                ForegroundColorSpan span = new ForegroundColorSpan(ClickableSpanTextView.applyAlpha(alpha, view.spanColor));
                this.spannable.setSpan(span, this.start, this.end, 18);
                break;
            }
        }

    }
}
