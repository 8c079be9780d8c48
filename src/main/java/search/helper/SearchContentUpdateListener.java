/*
 * Applies each animation frame to the right button: the animator's value is read as progress and
 * passed, with the fixed direction and start and end values, to the helper's alpha and x updates.
 */
package search.helper;

import android.animation.ValueAnimator;

import androidx.preference.CommonCalls;
import com.torviria.core.utils.WidgetLog;

public final class SearchContentUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SearchRightButtonHelper guideListener;
    public final int startValue;
    public final int endValue;
    public final boolean isToSearch;

    public SearchContentUpdateListener(SearchRightButtonHelper helper, boolean isToSearch, int startValue, int endValue) {
        this.guideListener = helper;
        this.isToSearch = isToSearch;
        this.startValue = startValue;
        this.endValue = endValue;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Float values; any other value type fails this cast.
        float progress = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        if (WidgetLog.debugOn) {
            CommonCalls.logLabelled("executeSearchContentAnimForTitleBarRight：progress=", progress, "vsearchview_6.1.0.5_VSearchViewRightButtonHelper");
        }
        this.guideListener.setAlphaForState(progress, this.isToSearch);
        this.guideListener.updateX(progress, this.startValue, this.endValue, this.isToSearch);
    }
}
