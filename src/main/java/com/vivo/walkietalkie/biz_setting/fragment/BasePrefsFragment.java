/*
 * Base for preference screens that swaps the stock list for its own layout. onCreateView inflates
 * a frame holding a recycler view, a refresh frame and a common layout with a toolbar, then lets
 * the preference library build on that recycler view. Toolbar taps either finish the host activity
 * or scroll back to the top. An intent kept in savedIntent survives recreation through the
 * saved-state bundle, and onWait rate-limits taps with a timestamp shared by every instance.
 */
package com.vivo.walkietalkie.biz_setting.fragment;

import com.vivo.walkietalkie.biz_common.R;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceRecyclerViewAccessibilityDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vcoordinatorlayout.VCoordinatorLayout;
import com.vivo.libbase.log.LogUtils;
import com.vivo.walkietalkie.biz_common.ui.CustomRefreshLayout;
import app.route.DensityUtils;
import navigation.NavigationUtils;

public abstract class BasePrefsFragment extends PreferenceFragmentCompat {
    /**
     * Static, so a tap accepted on one screen also suppresses a quick tap on another.
     */
    public static long lastWaitTime;
    /**
     * commonLayout, recyclerView, refreshLayout and toolbar stay unset until onCreateView runs.
     */
    public VCommonLayoutCoordinator commonLayout;
    public VRecyclerView recyclerView;
    public Intent savedIntent;
    public CustomRefreshLayout refreshLayout;
    public VToolbar toolbar = null;

    /**
     * Rows drawn as cards with a grid indent; set from onCreatePreferences, before the view exists.
     */
    public boolean cardStyle;

    /**
     * Only records the flag. It takes effect at the next onCreateView, so it must be called before
     * the view is built.
     */
    public final void initPreferenceStyle(boolean cardStyle) {
        this.cardStyle = cardStyle;
    }

    @Override
    public final RecyclerView onCreateRecyclerView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The library's onCreateView calls this hook. The hook reuses the list inflated earlier
        // instead of creating one, so recyclerView must already be set.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        this.recyclerView.setAccessibilityDelegateCompat(new PreferenceRecyclerViewAccessibilityDelegate(this.recyclerView));
        return this.recyclerView;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Restores only when the key exists, so a first launch leaves savedIntent untouched.
        if (bundle != null && bundle.containsKey("SAVE_KEY_INTENT")) {
            this.savedIntent = (Intent) bundle.getParcelable("SAVE_KEY_INTENT");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        LogUtils.debug("BasePrefsFragment", "[onCreateView]");
        View viewInflate = layoutInflater.inflate(R.layout.base_preference_fragment_blur, viewGroup, false);
        // Must run before super.onCreateView, which calls onCreateRecyclerView and reads this
        // field; in the reverse order that hook would dereference null.
        this.recyclerView = (VRecyclerView) viewInflate.findViewById(android.R.id.list);
        this.refreshLayout = (CustomRefreshLayout) viewInflate.findViewById(R.id.recycler_view_nested_layout_container);
        super.onCreateView(layoutInflater, viewGroup, bundle);
        this.recyclerView.setGridIndent(cardStyle);
        // Shifts the list by -3 dp, converted to pixels for this screen's density.
        this.recyclerView.setOffset(DensityUtils.dpToPx(-3.0f));
        VCommonLayoutCoordinator vCommonLayoutCoordinator = (VCommonLayoutCoordinator) viewInflate.findViewById(R.id.common_layout);
        this.commonLayout = vCommonLayoutCoordinator;
        VToolbar vToolbar = vCommonLayoutCoordinator.getVToolbar();
        this.toolbar = vToolbar;
        // Without gesture navigation, the toolbar and the app bar, if present, get the theme
        // colour. Before the drawable is set, the toolbar's system-colour and OS-background
        // options are switched off.
        if (!NavigationUtils.isGestureNavigation(requireContext())) {
            Drawable drawable = getResources().getDrawable(R.color.theme_color, null);
            vToolbar.setFollowSystemColor(false);
            vToolbar.setUseVToolbarOSBackground(false);
            vToolbar.setBackground(drawable);
            if (this.commonLayout.getAppBarLayout() != null) {
                this.commonLayout.getAppBarLayout().setBackground(drawable);
            }
        }
        VCoordinatorLayout coordinatorLayout = this.commonLayout;
        // When a collapsing toolbar exists, bottom padding equal to the toolbar's measured height
        // is added. Together with setClipToPadding(false) below, this lets rows still draw inside
        // that padding.
        if (coordinatorLayout.getAppBarLayout() != null && coordinatorLayout.getAppBarLayout().getCollapsingToolbarLayout() != null) {
            this.recyclerView.setPadding(0, 0, 0, this.commonLayout.getVToolbar().getVToolbarMeasureHeight());
        }
        CustomRefreshLayout customRefreshLayout = this.refreshLayout;
        // The refresh frame only wraps the list: TalkBack scrolls the list itself, not the frame.
        customRefreshLayout.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setScrollable(false);
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
            }
        });
        VToolbar vToolbar2 = this.toolbar;
        vToolbar2.setHeadingLevel(1, true);
        // Kind 0 finishes the host activity on a navigation tap. Kind 1, on a title tap, expands
        // the app bar and scrolls to the top.
        vToolbar2.setNavigationOnClickListener(new ToolbarClickListener(this, 0));
        this.recyclerView.setClipToPadding(false);
        ToolbarClickListener titleClickListener = new ToolbarClickListener(this, 1);
        this.toolbar.setOnTitleClickListener(titleClickListener);
        return viewInflate;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Written even when savedIntent is null; onCreate then reads back null.
        bundle.putParcelable("SAVE_KEY_INTENT", this.savedIntent);
    }

    public final void onWait(View switchView) {
        LogUtils.debug("BasePrefsFragment", "onWait key = null value = " + switchView.isActivated());
        // Calls within 400 ms of the last accepted one are ignored
        if (Math.abs(SystemClock.elapsedRealtime() - lastWaitTime) < 400L) {
            LogUtils.debug("BasePrefsFragment", "onWait isQuickWait");
        } else {
            // Example: with the last accepted call at 1000 ms, a call at 1300 ms (300 < 400) is
            // only logged and keeps 1000. A call at 1450 ms is accepted and becomes the new mark.
            // Acceptance does nothing beyond moving the mark.
            lastWaitTime = SystemClock.elapsedRealtime();
        }
    }
}
