/*
 * Handles the start and end of two right button animations, chosen by animationType: 0 is the
 * translation animation and every other value is the alpha animation. For translation it pins
 * translationX at progress 0 on start and at 1 on end. For alpha it pins the alpha at 0 on start
 * and at 1 on end. It shows the button on start when going to search and hides it on end when
 * leaving search, so the button is visible throughout the fade in both directions.
 */
package search.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.preference.CommonCalls;
import com.torviria.core.utils.WidgetLog;

public final class SearchRightButtonAnimListener extends AnimatorListenerAdapter {
    public final SearchRightButtonHelper guideListener;
    public final boolean isToSearch;
    public final int animationType;

    public SearchRightButtonAnimListener(SearchRightButtonHelper helper, boolean isToSearch, int animationType) {
        this.animationType = animationType;
        this.guideListener = helper;
        this.isToSearch = isToSearch;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.animationType) {
            case 0:
                super.onAnimationEnd(animator);
                if (WidgetLog.debugOn) {
                    CommonCalls.logTagged("SearchRightButtonTranslationXAnim onAnimationEnd：isToSearch=", "vsearchview_6.1.0.5_VSearchViewRightButtonHelper", this.isToSearch);
                }
                this.guideListener.updateTranslationX(1.0f, this.isToSearch);
                break;
            default:
                super.onAnimationEnd(animator);
                if (WidgetLog.debugOn) {
                    WidgetLog.d("vsearchview_6.1.0.5_VSearchViewRightButtonHelper", "createSearchRightButtonAlphaAnim onAnimationEnd");
                }
                // Hiding comes only after a fade away from search has finished; when going to
                // search, the button stays visible.
                if (!this.isToSearch) {
                    this.guideListener.setButtonVisible(false);
                }
                this.guideListener.setAlphaForState(1.0f, this.isToSearch);
                break;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch (this.animationType) {
            case 0:
                super.onAnimationStart(animator);
                if (WidgetLog.debugOn) {
                    CommonCalls.logTagged("SearchRightButtonTranslationXAnim onAnimationStart：isToSearch=", "vsearchview_6.1.0.5_VSearchViewRightButtonHelper", this.isToSearch);
                }
                this.guideListener.updateTranslationX(0.0f, this.isToSearch);
                break;
            default:
                super.onAnimationStart(animator);
                if (WidgetLog.debugOn) {
                    WidgetLog.d("vsearchview_6.1.0.5_VSearchViewRightButtonHelper", "createSearchRightButtonAlphaAnim onAnimationStart");
                }
                // The button is made visible before the alpha is pinned at 0, so the fade-in runs
                // on a shown view.
                if (this.isToSearch) {
                    this.guideListener.setButtonVisible(true);
                }
                this.guideListener.setAlphaForState(0.0f, this.isToSearch);
                break;
        }
    }
}
