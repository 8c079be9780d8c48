/*
 * Runs once after the next layout to give a tab's custom view the selected look. If the tab still
 * sits at the recorded position, its text colour jumps from the normal to the selected colour and
 * its text size is animated with zero duration.
 */
package app.tabs.helper;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.tabs.internal.Tab;

public final class TabTextColorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final VTabLayout tabLayout;
    public final Tab tabItem;
    public final int position;

    public TabTextColorLayoutListener(VTabLayout tabLayout, Tab tabItem, int position) {
        this.tabLayout = tabLayout;
        this.tabItem = tabItem;
        this.position = position;
    }

    @Override
    public final void onGlobalLayout() {
        VTabLayout viewp = this.tabLayout;
        // Removing itself first makes it one-shot, even when the check below returns early.
        viewp.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        Tab viewtemp22 = viewp.getTabAt(this.position);
        Tab pos = this.tabItem;
        // The tab list may change before layout runs; a different object at that position means
        // this tab moved or was removed, so nothing is changed.
        if (pos != viewtemp22) {
            return;
        }
        View viewp2 = pos.customView;
        int fromcolor = viewp.normalTextColor;
        int tocolor = viewp.selectedTextColor;
        // Identical colours or a custom view that is not a TextView skip the colour step but still
        // get the text-size update.
        if (fromcolor != tocolor) {
            if (viewp2 instanceof TextView) {
                TextView textView = (TextView) viewp2;
                ValueAnimator valueAnimatorTemp = ObjectAnimator.ofInt(textView, "textColor", new int[]{fromcolor, tocolor});
                valueAnimatorTemp.setEvaluator(new ArgbEvaluator());
                // With zero duration the animator sets the selected colour at once.
                valueAnimatorTemp.setDuration(0L);
                valueAnimatorTemp.setInterpolator(this.tabLayout.textSizeInterpolator);
                valueAnimatorTemp.start();
            }
        }
        viewp.animateTextSize(pos.customView, true, 0L);
    }
}
