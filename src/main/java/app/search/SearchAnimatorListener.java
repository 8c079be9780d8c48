/*
 * Drives a search view's layout and alpha from a 0-to-1 ValueAnimator, with mode picking the
 * effect. Modes 0 and 1 move the back image and search button, fade the start and end function
 * buttons, and change the content's start and end margins. Any other mode only sets the search
 * list's alpha to the animated value. Each frame writes directly to fields and views of
 * SearchViewImpl.
 */
package app.search;

import android.animation.ValueAnimator;
import android.view.View;

public final class SearchAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Fixed at construction. Values 0 and 1 select the two bar transitions; every other value
     * fades the search list.
     */
    public final int mode;
    public final SearchViewImpl searchView;

    public SearchAnimatorListener(SearchViewImpl searchViewImpl, int i) {
        super();
        this.mode = i;
        this.searchView = searchViewImpl;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float currentValue;
        switch (this.mode) {
            case 0:
                currentValue = (Float) animation.getAnimatedValue();
                // Mode 0 at value 0.5: a visible start button gets alpha max(0, 0.5 - 0.2) = 0.3
                // and the back image min(1, 0.7) = 0.7. The 0.2 shift makes the outgoing button
                // reach 0 at value 0.8, where the incoming one is already fully opaque.
                if (this.searchView.startFuncVisible) {
                    this.searchView.startFuncBtn.setAlpha(Math.max(0.0f, (1.0f - currentValue) - 0.2f));
                } else {
                    // The back image and search button shift by the same fraction of their
                    // translations but with opposite signs. The signs flip under RTL, so each
                    // slides in from its own edge and reaches 0 at value 1.
                    float offset = (1.0f - currentValue) * this.searchView.startTranslation;
                    this.searchView.searchBackImage.setTranslationX(!this.searchView.isRtl ? -offset : offset);
                    // Mode 0 runs the start margin from startMarginBase at value 0 to
                    // startMarginBase + startMarginRange at value 1; the int cast truncates.
                    this.searchView.setSearchContentMarginStart((int) (this.searchView.startMarginRange * currentValue) + this.searchView.startMarginBase);
                }
                this.searchView.searchBackImage.setAlpha(Math.min(1.0f, currentValue + 0.2f));
                if (this.searchView.endFuncVisible) {
                    this.searchView.endFuncBtn.setAlpha(Math.max(0.0f, (1.0f - currentValue) - 0.2f));
                } else {
                    float offset = (1.0f - currentValue) * this.searchView.endTranslation;
                    this.searchView.searchButton.setTranslationX(this.searchView.isRtl ? -offset : offset);
                }
                this.searchView.setSearchContentMarginEnd((int) (this.searchView.endMarginRange * currentValue) + this.searchView.endMarginBase);
                this.searchView.searchButton.setAlpha(Math.min(1.0f, currentValue + 0.2f));
                break;
            case 1:
                currentValue = (Float) animation.getAnimatedValue();
                if (this.searchView.startFuncVisible) {
                    this.searchView.startFuncBtn.setAlpha(Math.max(0.0f, 1.0f - currentValue + 0.2f));
                } else {
                    float offset = (1.0f - currentValue) * this.searchView.startTranslation;
                    this.searchView.searchBackImage.setTranslationX(!this.searchView.isRtl ? -offset : offset);
                    // Mode 1 instead ends at startMarginTarget: at value 0 the margin is
                    // startMarginTarget - startMarginRange, and at 1 it is startMarginTarget.
                    this.searchView.setSearchContentMarginStart((int) (this.searchView.startMarginTarget - (1.0f - currentValue) * this.searchView.startMarginRange));
                }
                this.searchView.searchBackImage.setAlpha(Math.min(1.0f, currentValue - 0.2f));
                if (this.searchView.endFuncVisible) {
                    this.searchView.endFuncBtn.setAlpha(Math.max(0.0f, 1.0f - currentValue + 0.2f));
                } else {
                    float offset = (1.0f - currentValue) * this.searchView.endTranslation;
                    this.searchView.searchButton.setTranslationX(this.searchView.isRtl ? -offset : offset);
                }
                this.searchView.setSearchContentMarginEnd((int) (this.searchView.endMarginTarget - (1.0f - currentValue) * this.searchView.endMarginRange));
                // max with 0 keeps the search button's alpha at or above 0 across the whole
                // animation.
                this.searchView.searchButton.setAlpha(Math.max(0.0f, currentValue - 0.2f));
                break;
            case 2:
                currentValue = (Float) animation.getAnimatedValue();
                View searchList = this.searchView.searchList;
                // searchList may be null, in which case the frame changes nothing.
                if (searchList != null) {
                    searchList.setAlpha(currentValue);
                }
                break;
            default:
                currentValue = ((Float) animation.getAnimatedValue()).floatValue();
                View list = this.searchView.searchList;
                if (list != null) {
                    list.setAlpha(currentValue);
                }
        }

    }
}
