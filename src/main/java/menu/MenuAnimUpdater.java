/*
 * Applies an animator's progress to the menu's vertical translation, with one instance per
 * direction: type 0 writes expandPercent and any other type writes collapsePercent, both in the
 * shared state. Each update reads animatePercent, rounds it and skips repeats. It then moves the
 * recycler container, or the menu view itself, by progress times translationRange and may refresh
 * the elevation shadow.
 */
package menu;

import android.animation.ValueAnimator;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import app.ui.text.LayoutUtils;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.widget.vlinearmenu.VLinearMenuView;

public final class MenuAnimUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final int type;

    public final MenuAnimState state;

    public MenuAnimUpdater(MenuAnimState menuAnimState, int type) {
        this.type = type;
        this.state = menuAnimState;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        MenuAnimState menuAnimState = this.state;
        switch (type) {
            case 0:
                // animatePercent is read with 1.0 as the default, and a NaN value ends the update
                // with nothing changed.
                float floatOrDefault = LayoutUtils.getFloatOrDefault(valueAnimator.getAnimatedValue("animatePercent"), 1.0f);
                LayoutUtils.getFloatOrDefault(valueAnimator.getAnimatedValue("alpha"), 1.0f);
                if (Float.isNaN(floatOrDefault)) {
                    return;
                }
                // Progress is rounded to thousandths, so 0.12345 becomes 0.123; frames that fall
                // in the same thousandth are then skipped by the comparison with the stored value.
                int expandPermille = Math.round(floatOrDefault * 1000.0f);
                float expandFraction = expandPermille / 1000.0f;
                if (menuAnimState.expandPercent != expandFraction) {
                    menuAnimState.expandPercent = expandFraction;
                    // The translation is progress times the range: 0.5 with a range of 200 moves
                    // the container to 100.
                    float expandTranslation = expandFraction * menuAnimState.translationRange;
                    if (menuAnimState.menuView != null) {
                        ViewGroup recyclerViewContainer = menuAnimState.menuView.getRecyclerViewContainer();
                        // Without a recycler container, the whole menu view is translated.
                        if (recyclerViewContainer == null) {
                            recyclerViewContainer = menuAnimState.menuView;
                        }
                        PathInterpolator interpolator = ViewColorUtils.PATH_INTERPOLATOR;
                        if (recyclerViewContainer.getTranslationY() != expandTranslation) {
                            recyclerViewContainer.setTranslationY(expandTranslation);
                        }
                    }
                    VLinearMenuView vLinearMenuView = menuAnimState.menuView;
                    // The shadow is refreshed only after a changed value, and only when the menu
                    // view asks for updates during animation.
                    if (vLinearMenuView.updateShadowByAnimationUpdate) {
                        vLinearMenuView.resetElevationShadow();
                        return;
                    }
                    return;
                }
                return;
            default:
                float floatOrDefault2 = LayoutUtils.getFloatOrDefault(valueAnimator.getAnimatedValue("animatePercent"), 1.0f);
                LayoutUtils.getFloatOrDefault(valueAnimator.getAnimatedValue("alpha"), 1.0f);
                if (Float.isNaN(floatOrDefault2)) {
                    return;
                }
                // Same rounding and translation as the expand branch, but stored in
                // collapsePercent, so the two directions do not suppress each other's updates.
                int collapsePermille = Math.round(floatOrDefault2 * 1000.0f);
                float collapseFraction = collapsePermille / 1000.0f;
                if (menuAnimState.collapsePercent != collapseFraction) {
                    menuAnimState.collapsePercent = collapseFraction;
                    float collapseTranslation = collapseFraction * menuAnimState.translationRange;
                    if (menuAnimState.menuView != null) {
                        ViewGroup recyclerViewContainer2 = menuAnimState.menuView.getRecyclerViewContainer();
                        if (recyclerViewContainer2 == null) {
                            recyclerViewContainer2 = menuAnimState.menuView;
                        }
                        PathInterpolator interpolator2 = ViewColorUtils.PATH_INTERPOLATOR;
                        if (recyclerViewContainer2.getTranslationY() != collapseTranslation) {
                            recyclerViewContainer2.setTranslationY(collapseTranslation);
                        }
                    }
                    VLinearMenuView vLinearMenuView2 = menuAnimState.menuView;
                    if (vLinearMenuView2.updateShadowByAnimationUpdate) {
                        vLinearMenuView2.resetElevationShadow();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
