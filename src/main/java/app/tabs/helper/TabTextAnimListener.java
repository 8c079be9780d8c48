/*
 * On every animation frame, hands the start and end values, the animator's current fraction and
 * the reverse flag to VTabLayout.setTextSizeSelectPercent for the given text view.
 */
package app.tabs.helper;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.torviria.widget.tabs.VTabLayout;

import java.lang.reflect.Method;

public final class TabTextAnimListener implements ValueAnimator.AnimatorUpdateListener {

    public final VTabLayout tabLayout;
    public final TextView textView;
    /**
     * Must hold at least two entries; only the first two are read.
     */
    public final float[] values;
    public final boolean reverse;

    public TabTextAnimListener(VTabLayout tabLayout, TextView textView, float[] values, boolean reverse) {
        this.tabLayout = tabLayout;
        this.textView = textView;
        this.values = values;
        this.reverse = reverse;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // END_VALUE->value[0]; START_VALUE->value[1]
        float start = values[1];
        float end = values[0];
        // The animator must produce Float values, since the result is unboxed directly.
        float fraction = (float) animator.getAnimatedValue();
        Method reflectMethod = VTabLayout.hiddenMethod;
        tabLayout.setTextSizeSelectPercent(textView, start, end, fraction, reverse);
    }
}
