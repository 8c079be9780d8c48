/*
 * Pins the search icon's color alpha, scale and start padding at progress 0 when the animation
 * starts and at progress 1 when it ends, through SearchIconHelper. The end also hides the icon
 * when isIconVisible reports true, re-tints it with the full icon color and resets its scale to 1.
 */
package search.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import com.torviria.core.utils.WidgetLog;

public final class SearchIconAnimListener extends AnimatorListenerAdapter {
    public final SearchIconHelper helper;
    public final float startValue;
    public final float valueRange;
    public final float endScale;
    public final int startPadding;

    public SearchIconAnimListener(SearchIconHelper searchIconHelper, float startValue, float valueRange, float endScale, int startPadding) {
        this.helper = searchIconHelper;
        this.startValue = startValue;
        this.valueRange = valueRange;
        this.endScale = endScale;
        this.startPadding = startPadding;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if (WidgetLog.debugOn) {
            WidgetLog.d("vsearchview_6.1.0.5_VSearchView3SearchIconHelper", "executeSearchIconAnim onAnimationEnd");
        }
        SearchIconHelper searchIconHelper = this.helper;
        if (searchIconHelper.isIconVisible()) {
            searchIconHelper.setIconVisible(false);
        }
        // With progress 1 the alpha is startValue; at start it was startValue minus valueRange, so
        // startValue 1 and valueRange 0.6 move the alpha from 0.4 to 1.
        SearchIconHelper.updateIconColorAlpha(searchIconHelper, this.startValue, this.valueRange, 1.0f);
        SearchIconHelper.updateIconScale(searchIconHelper, this.endScale, 1.0f);
        // isToSearch false inverts progress, so the padding starts at the configured paddings and
        // ends at startPadding: for paddingStart 24 and startPadding 8, start is 24 and end is 8.
        searchIconHelper.updateIconMarginStart(this.startPadding, false, 1.0f);
        searchIconHelper.applyIconTint(ColorStateList.valueOf(searchIconHelper.getIconColor()), PorterDuff.Mode.SRC_IN);
        // Overrides the endScale just set, so the icon rests at scale 1.
        searchIconHelper.setIconScale(1.0f);
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        if (WidgetLog.debugOn) {
            WidgetLog.d("vsearchview_6.1.0.5_VSearchView3SearchIconHelper", "executeSearchIconAnim onAnimationStart");
        }
        SearchIconHelper searchIconHelper = this.helper;
        SearchIconHelper.updateIconColorAlpha(searchIconHelper, this.startValue, this.valueRange, 0.0f);
        SearchIconHelper.updateIconScale(searchIconHelper, this.endScale, 0.0f);
        searchIconHelper.updateIconMarginStart(this.startPadding, false, 0.0f);
    }
}
