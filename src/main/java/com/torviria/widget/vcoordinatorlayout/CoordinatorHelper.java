package com.torviria.widget.vcoordinatorlayout;

import android.app.Activity;
import android.view.View;

import com.torviria.core.utils.ViewColorUtils;
import com.torviria.widget.commonlayout.R;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.toolbar.VToolbar;

/**
 * Sets up the title view that VCommonLayoutCoordinator inflates into its top bar (a VToolbar, or
 * a tab layout for the tab title types) and hands it to the coordinator.
 */
public final class CoordinatorHelper {
    /**
     * All members are static.
     */
    private CoordinatorHelper() {
    }

    /** The toolbar's title is read out as the page's heading. */
    public static void prepareTitleView(View titleView) {
        if (titleView instanceof VToolbar) {
            ((VToolbar) titleView).setHeadingLevel(1);
        }
    }

    /** Menu taps on a toolbar that has no listener of its own go to the host activity, as an action bar's do. */
    public static void prepareTitleMenu(View titleView) {
        if (!(titleView instanceof VToolbar)) {
            return;
        }
        VToolbar toolbar = (VToolbar) titleView;
        Activity activity = ViewColorUtils.getActivity(toolbar.getContext());
        // Without an activity, or when the caller already set a listener, the toolbar is left as
        // it is, so an existing listener is never replaced.
        if (activity != null && toolbar.getOnMenuItemClickListener() == null) {
            // The activity's answer from onOptionsItemSelected becomes the listener's result.
            toolbar.setMenuItemClickListener(activity::onOptionsItemSelected);
        }
    }

    /** The navigation button shows only once a navigation icon is set (a tab's root page has none). */
    public static void prepareTitleNavigation(View titleView) {
        if (titleView instanceof VToolbar) {
            VToolbar toolbar = (VToolbar) titleView;
            // Read from the icon at call time, so an icon set later shows no button until this
            // runs again.
            toolbar.setNavigationViewVisiable(toolbar.getNavigationIcon() == null ? View.GONE : View.VISIBLE);
        }
    }

    /** The adornment logo of the title view shows only for the blur logo type. */
    public static void applyLogoType(View titleView, boolean blurLogo) {
        View logo = ViewColorUtils.findViewById(R.id.adornmentLogoIcon, titleView);
        // A title view without this child, such as a tab layout, is left as it is.
        if (logo != null) {
            logo.setVisibility(blurLogo ? View.VISIBLE : View.GONE);
        }
    }

    /** The coordinator keeps the inflated toolbar, or the tab layout for the tab title types. */
    public static void attachTitleView(VCommonLayoutCoordinator coordinator, View titleView) {
        // A toolbar always replaces the one held. Another view becomes the tab layout only while
        // none is held, so the first one stays. Null changes nothing.
        if (titleView instanceof VToolbar) {
            coordinator.vToolbar = (VToolbar) titleView;
        } else if (titleView != null && coordinator.tabLayoutView == null) {
            coordinator.tabLayoutView = titleView;
        }
    }
}
