/*
 * Animator update listener whose kind picks one of four effects on the controller, with enabled
 * giving the direction: true goes into search, false goes back to normal. Kinds 0 and 2 pass the
 * animated value to the switching callbacks. Kind 0 also cross-fades the toolbar menu against the
 * search view in top-search mode with the long animation type. Kind 1 passes progress to the title
 * move. Kind 3 acts only when enabled is false and sets the menu item alpha to the value.
 */
package app.search;

import android.animation.ValueAnimator;
import android.view.View;

import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;

public final class SearchAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final VSearchViewImpl controller;
    public final boolean enabled;
    /** 0=switch with toolbar menu fade, 1=title move, 2=switch, 3=toolbar menu fade */
    public final int kind;

    public SearchAlphaUpdateListener(VSearchViewImpl controller, boolean enabled, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.enabled = enabled;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        if (kind == 0) {
            float value = (float) animation.getAnimatedValue();
            // Going back to normal passes 1 - value, so value 0.25 gives normal-side progress
            // 0.75.
            if (enabled) controller.onSwitchingToSearch(value);
            else controller.onSwitchingToNormal(1f - value);

            if (controller.isTopSearchMode() && controller.defaultAnimType == SearchAnimManager.DURATION_LONG) {
                View toolbar = controller.getToolbar();

                float menuAlpha;
                // Menu and search view alphas always add up to 1. Going into search at value 0.3,
                // the menu is at 0.7 and the search view at 0.3. Going back to normal, the two
                // swap.
                if (enabled) menuAlpha = 1.0f - value;
                else menuAlpha = value;
                View vToolbarMenuLayout;
                if (toolbar instanceof VAppBarLayout) {
                    vToolbarMenuLayout = ((VAppBarLayout) toolbar).getVToolbarMenuLayout();
                    if (vToolbarMenuLayout != null) vToolbarMenuLayout.setAlpha(menuAlpha);
                } else if (toolbar instanceof VToolbar) {
                    vToolbarMenuLayout = ((VToolbar) toolbar).getMenuLayout();
                    if (vToolbarMenuLayout != null) vToolbarMenuLayout.setAlpha(menuAlpha);
                }
                if (!enabled) value = 1.0f - value;
                controller.searchView.setAlpha(value);
            }
        } else if (kind == 1) {
            float value = (float) animation.getAnimatedValue();
            controller.setTitleMoveProgress(value, enabled);
        } else if (kind == 2) {
            float progress = (float) animation.getAnimatedValue();
            if (enabled) controller.onSwitchingToSearch(progress);
            else controller.onSwitchingToNormal(1.0f - progress);
        } else {
            if (!enabled) {
                float value = (float) animation.getAnimatedValue();
                VSearchViewImpl.setMenuItemAlphaForView(controller.getToolbar(), enabled ? 1.0f - value : value);
            }
        }
    }
}
