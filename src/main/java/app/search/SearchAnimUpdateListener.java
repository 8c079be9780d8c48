/*
 * Animator update listener that applies one of thirteen per-frame effects to a VSearchViewImpl:
 * kinds 0 to 11 each have their own case and any other kind takes the default. Each case reads the
 * animated value as a float and writes it as an alpha, a blended background colour or a line
 * coordinate. The alpha cases drive the toolbar content, the top search layout, and the search
 * list or its mask. The coordinate cases interpolate lineStartX or lineEndX from the search view's
 * right edge, then invalidate the search view so the line is redrawn.
 */
package app.search;

import android.animation.ValueAnimator;

import androidx.preference.CommonCalls;
import com.torviria.core.utils.WidgetLog;
import com.torviria.core.utils.NullSafeViews;

public final class SearchAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final VSearchViewImpl controller;
    /** Selects which of the controller's animation updates is applied (0 to 12). */
    public final int kind;

    public SearchAnimUpdateListener(VSearchViewImpl controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float value;
        switch (kind) {
            case 0:
                value = (float) animation.getAnimatedValue();
                controller.setToolbarContentAlpha(value);
                break;
            case 1:
                // Toolbar content fades opposite to normal-state progress: at 0.4 the switch gets
                // 0.4 and the toolbar 0.6. With blur on, the blur views' background colour follows
                // the same value.
                value = (float) animation.getAnimatedValue();
                controller.onSwitchingToNormal(value);
                if (controller.blurEnabled) controller.setBlurViewsBackgroundColor(NullSafeViews.fadeColor(value, controller.windowBackgroundColor));
                controller.setToolbarContentAlpha(1.0f - value);
                break;
            case 2:
                value = (float) animation.getAnimatedValue();
                NullSafeViews.applyAlpha(controller.topSearchLayoutView, value);
                break;
            case 3:
                value = (float) animation.getAnimatedValue();
                // Title-action layouts keep their toolbar content alpha; only other layouts fade
                // it.
                if (!controller.isTitleActionLayout()) controller.setToolbarContentAlpha(value);
                if (WidgetLog.debugOn) {
                    StringBuilder sb = new StringBuilder().append("createTitleAlphaAnimator to search alpha:").append(value).append(" mNormalMaterialBlurAlpha:").append(controller.normalMaterialBlurAlpha).append(" mActiveBlurViewsBgAlpha:");
                    CommonCalls.logConcatenated(sb, controller.activeBlurViewsBgAlpha, "vsearchview_6.1.0.5_de");
                }
                // Going into search, blur backgrounds fade by 1 - value, and only when the normal
                // material blur alpha is positive.
                if (controller.normalMaterialBlurAlpha > 0f && controller.blurEnabled) {
                    controller.setBlurViewsBackgroundColor(NullSafeViews.fadeColor(1.0f - value, controller.windowBackgroundColor));
                }
                break;
            case 4:
                value = (float) animation.getAnimatedValue();
                if (!controller.isTitleActionLayout()) controller.setToolbarContentAlpha(value);
                if (WidgetLog.debugOn) {
                    StringBuilder sb2 = new StringBuilder().append("createTitleAlphaAnimator to normal alpha:").append(value).append(" mNormalMaterialBlurAlpha:").append(controller.normalMaterialBlurAlpha).append(" mActiveBlurViewsBgAlpha:");
                    CommonCalls.logConcatenated(sb2, controller.activeBlurViewsBgAlpha, "vsearchview_6.1.0.5_de");
                }
                if (controller.blurEnabled) {
                    // Going back to normal, blur backgrounds follow value when both blur alphas
                    // are 0, or follow 1 - value when the normal blur alpha is positive and the
                    // active alpha is exactly 1. Any other combination leaves the colour as it is.
                    if (controller.normalMaterialBlurAlpha == 0f && controller.activeBlurViewsBgAlpha == 0f) {
                        controller.setBlurViewsBackgroundColor(NullSafeViews.fadeColor(value, controller.windowBackgroundColor));
                    } else if (controller.normalMaterialBlurAlpha > 0f && controller.activeBlurViewsBgAlpha == 1f) {
                        controller.setBlurViewsBackgroundColor(NullSafeViews.fadeColor(1.0f - value, controller.windowBackgroundColor));
                    }
                }
                break;
            case 5:
                value = (float) animation.getAnimatedValue();
                // The line start slides from searchViewRightX toward rightButtonStartX. With a
                // right edge of 1000, a button start of 800 and value 0.25, lineStartX = 1000 -
                // 200 * 0.25 = 950.
                controller.lineStartX = controller.searchViewRightX - (controller.searchViewRightX - controller.rightButtonStartX) * value;
                controller.searchView.invalidate();
                break;
            case 6:
                value = (float) animation.getAnimatedValue();
                controller.lineStartX = controller.searchViewRightX - (controller.searchViewRightX - controller.rightButtonStartX) * value;
                controller.searchView.invalidate();
                break;
            case 7:
                value = (float) animation.getAnimatedValue();
                // The line end uses the same interpolation toward lineRightX. At value 1 it equals
                // lineRightX, the resting value that LayoutRunnable kind 0 sets.
                controller.lineEndX = controller.searchViewRightX - (controller.searchViewRightX - controller.lineRightX) * value;
                controller.searchView.invalidate();
                break;
            case 8:
                value = (float) animation.getAnimatedValue();
                controller.lineEndX = controller.searchViewRightX - (controller.searchViewRightX - controller.lineRightX) * value;
                controller.searchView.invalidate();
                break;
            case 9:
                value = (float) animation.getAnimatedValue();
                // preferSearchList puts the list ahead of the mask. Otherwise the mask is faded if
                // present, with the list as fallback.
                if (controller.preferSearchList && controller.searchListView != null) {
                    controller.searchListView.setAlpha(value);
                } else if (controller.searchListMaskView != null) {
                    controller.searchListMaskView.setAlpha(value);
                } else if (controller.searchListView != null) {
                    controller.searchListView.setAlpha(value);
                }
                break;
            case 10:
                value = (float) animation.getAnimatedValue();
                if (controller.searchListMaskView != null) {
                    controller.searchListMaskView.setAlpha(value);
                } else if (controller.searchListView != null) {
                    controller.searchListView.setAlpha(value);
                }
                break;
            case 11:
                value = (float) animation.getAnimatedValue();
                // Kind 11 and the default case use searchListView without a null check, so a list
                // must be set. Kind 11 fades the list out as the value rises, and the default case
                // fades it in.
                controller.searchListView.setAlpha(1.0f - value);
                break;
            default:
                value = (float) animation.getAnimatedValue();
                controller.searchListView.setAlpha(value);
                break;
        }
    }
}
