/*
 * Applies each animation frame to the right button with the same animationType split as
 * SearchRightButtonAnimListener. Type 0 passes the animated progress to updateTranslationX and any
 * other type passes it to setAlphaForState, always with the direction fixed at construction.
 */
package search.helper;

import android.animation.ValueAnimator;

import androidx.preference.CommonCalls;
import com.torviria.core.utils.WidgetLog;

public final class SearchRightButtonUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SearchRightButtonHelper guideListener;
    public final boolean isToSearch;
    public final int animationType;

    public SearchRightButtonUpdateListener(SearchRightButtonHelper helper, boolean isToSearch, int animationType) {
        this.animationType = animationType;
        this.guideListener = helper;
        this.isToSearch = isToSearch;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.animationType) {
            case 0:
                // The animator must produce Float values, or this cast fails.
                float translationProgress = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                if (WidgetLog.debugOn) {
                    CommonCalls.logLabelled("SearchRightButtonTranslationXAnim：progress=", translationProgress, "vsearchview_6.1.0.5_VSearchViewRightButtonHelper");
                }
                this.guideListener.updateTranslationX(translationProgress, this.isToSearch);
                break;
            // Every non-zero type is treated as the alpha animation.
            default:
                float alphaProgress = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                if (WidgetLog.debugOn) {
                    CommonCalls.logLabelled("createSearchRightButtonAlphaAnim：progress=", alphaProgress, "vsearchview_6.1.0.5_VSearchViewRightButtonHelper");
                }
                this.guideListener.setAlphaForState(alphaProgress, this.isToSearch);
                break;
        }
    }
}
