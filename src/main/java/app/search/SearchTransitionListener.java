/*
 * Animator listener that runs the start and end hooks of a VSearchViewImpl switch, with enabled
 * choosing the direction: true goes into search, false goes back to normal. Kind 0 and the
 * fallback kind share the hooks. Going into search they show the input and call the switch-start
 * hook; going back they hide the keyboard first. At the end they call the matching end hook. Kind
 * 0 also handles the search view and fast-search menu visibility in top-search mode. Kind 1 drives
 * the title move instead.
 */
package app.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;


public final class SearchTransitionListener extends AnimatorListenerAdapter {

    public final VSearchViewImpl controller;
    public final boolean enabled;
    /** 0=switch with top search handling, 1=title move, other=switch */
    public final int kind;

    public SearchTransitionListener(VSearchViewImpl controller, boolean enabled, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.enabled = enabled;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        if (kind == 0) {
            super.onAnimationStart(animation);
            if (enabled) {
                controller.showSearchInput();
                controller.onSwitchToSearchStart();
                if (controller.isTopSearchMode()) {
                    // With the short animation type the fast-search menu is hidden at once,
                    // because SearchAlphaUpdateListener cross-fades it only for the long type.
                    if (controller.defaultAnimType == SearchAnimManager.DURATION_SHORT) {
                        VSearchViewImpl.setFastSearchMenuVisibility(View.INVISIBLE, controller.getToolbar());
                    }
                    // The search view is made visible here and is set back to INVISIBLE at the end
                    // of the return switch.
                    controller.searchView.setVisibility(View.VISIBLE);
                }
            } else {
                controller.hideKeyboard(true);
                controller.onSwitchToNormalStart();
            }
        } else if (kind == 1) {
            super.onAnimationStart(animation);
            controller.prepareTitleMove(enabled);
        } else {
            if (enabled) {
                controller.showSearchInput();
                controller.onSwitchToSearchStart();
            } else {
                controller.hideKeyboard(true);
                controller.onSwitchToNormalStart();
            }
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (kind == 0) {
            super.onAnimationEnd(animation);
            if (enabled) {
                controller.onSwitchToSearchEnd();
            } else {
                controller.onSwitchToNormalEnd();
                if (controller.isTopSearchMode()) {
                    // Title-action layouts keep the search view visible after returning to normal;
                    // the fast-search menu is restored in both cases.
                    if (!controller.isTitleActionLayout()) {
                        controller.searchView.setVisibility(View.INVISIBLE);
                    }
                    VSearchViewImpl.setFastSearchMenuVisibility(View.VISIBLE, controller.getToolbar());
                }
            }
        } else if (kind == 1) {
            super.onAnimationEnd(animation);
            if (!enabled) {
                // Ending the move back to normal restores titleMoveHeight and fixes progress at 1
                // in the normal direction.
                controller.updateTitleMoveHeight(controller.titleMoveHeight, false);

                controller.setTitleMoveProgress(1f, false);
                if (controller.containerAttachedBottomView != null) {
                    float dividerAlpha = 0.0F;
                    controller.containerAttachedBottomView.setTranslationY(-controller.translationOffset * dividerAlpha);
                }
            } else {
                controller.setTitleMoveProgress(1f, true);
            }
        } else {
            if (enabled) {
                controller.onSwitchToSearchEnd();
            } else {
                controller.onSwitchToNormalEnd();
            }
        }
    }
}
