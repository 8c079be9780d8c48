/*
 * Animation frame listener that recolours a fixed character range of a Spannable. On each update
 * it reads the animator's "alpha" value and combines it with the span colour currently held by the
 * bound view, through ClickableSpanTextView.withAlpha. It then attaches a ForegroundColorSpan with
 * that colour over start to end. The colour is read from view.spanColor on every frame, so a
 * change to that field during the animation shows on the next frame.
 */
package app.ui.anim;

import android.animation.ValueAnimator;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;

import com.torviria.widget.vclickdrawable.ClickableSpanTextView;

public final class SpanColorAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final Spannable text;
    /**
     * Character bounds of the recoloured range in text; setSpan needs 0 <= start <= end <=
     * text.length().
     */
    public final int start, end;
    public final ClickableSpanTextView view;
    public final int kind;

    public SpanColorAnimatorListener(ClickableSpanTextView t, Spannable netSpan, int s, int e, int kind) {
        this.kind = kind;
        view = t;
        text = netSpan;
        start = s;
        end = e;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Every value of kind, including the default branch, runs the same four steps, so the
        // colour applied does not depend on kind.
        switch (kind) {
            case 0: {
                // The animator must carry a property named "alpha" with float values;
                // getAnimatedValue returns null for an unknown name, and unboxing that null throws
                // NullPointerException.
                float mPercent = (float) animation.getAnimatedValue("alpha");
                int textNoBseSpanColor = ClickableSpanTextView.withAlpha(mPercent, view.spanColor);
                ForegroundColorSpan mForegroundColorSpan = new ForegroundColorSpan(textNoBseSpanColor);
                // A new span object is attached on each frame rather than an earlier one being
                // updated; INCLUSIVE_INCLUSIVE makes text inserted at either boundary take the
                // colour too.
                text.setSpan(mForegroundColorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            break;
            case 1: {
                float mPercent = (float) animation.getAnimatedValue("alpha");
                int textNoBseSpanColor = ClickableSpanTextView.withAlpha(mPercent, view.spanColor);
                ForegroundColorSpan mForegroundColorSpan = new ForegroundColorSpan(textNoBseSpanColor);
                text.setSpan(mForegroundColorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            break;
            case 2: {
                float mPercent = (float) animation.getAnimatedValue("alpha");
                int textNoBseSpanColor = ClickableSpanTextView.withAlpha(mPercent, view.spanColor);
                ForegroundColorSpan mForegroundColorSpan = new ForegroundColorSpan(textNoBseSpanColor);
                text.setSpan(mForegroundColorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            break;
            default: {
                float mPercent = (float) animation.getAnimatedValue("alpha");
                int textNoBseSpanColor = ClickableSpanTextView.withAlpha(mPercent, view.spanColor);
                ForegroundColorSpan mForegroundColorSpan = new ForegroundColorSpan(textNoBseSpanColor);
                text.setSpan(mForegroundColorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
    }
}
