/*
 * Adjusts the region menu's views when a show or hide animation starts or ends, with the branch
 * picked by the mode given at construction. Mode 0 makes the menu visible and opaque at start and
 * refreshes any shadow at end. Any other mode keeps the list opaque while animating, then hides
 * the menu, zeroes the list container's alpha and refreshes any shadow.
 */
package menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.torviria.core.utils.NullSafeViews;

/**
 * 动画监听对象。
 */
public final class MenuAnimatorListener extends AnimatorListenerAdapter {

    public final MenuAnimState owner;

    /**
     * Zero selects the show branch; every other value takes the hide branch.
     */
    public final int mode;

    public MenuAnimatorListener(MenuAnimState animContext, int mode) {
        this.mode = mode;
        this.owner = animContext;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (mode) {
            case 0:
                super.onAnimationEnd(animation);
                NullSafeViews.setAlpha(owner.menuView.getRecyclerViewContainer(), 1f);
                if (owner.shadow != null) {
                    owner.shadow.refreshShadow();
                }
                break;
            default:
                NullSafeViews.setVisibility(View.GONE, owner.menuView);
                NullSafeViews.setAlpha(owner.menuView.getRecyclerViewContainer(), 0f);
                if (owner.shadow != null) {
                    owner.shadow.refreshShadow();
                }
                break;
        }

    }

    @Override
    public final void onAnimationStart(Animator animation) {
        switch (mode) {
            case 0:
                NullSafeViews.setVisibility(View.VISIBLE, owner.menuView);
                NullSafeViews.setAlpha(owner.menuView.getRecyclerViewContainer(), 1f);
                break;
            default:
                NullSafeViews.setAlpha(owner.menuView.getRecyclerViewContainer(), 1f);
                break;
        }
    }

}
