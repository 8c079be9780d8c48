/*
 * Runs deferred layout and view model tasks for the help message list, chosen by type. Types 0 and
 * 2 let the list extend under the toolbar by removing the scroll layout's BELOW rule and giving
 * the list a top padding equal to the toolbar's measured height. Type 1 builds the fast scroller
 * and stores both the builder and the scroller on the activity. Any other type calls
 * viewModel.seenSos().
 */
package com.vivo.walkietalkie.biz_find.activity;

import android.widget.RelativeLayout;


import app.fastscroll.FastScroller;
import app.fastscroll.FastScrollerBuilder;
import navigation.NavigationUtils;
import com.torviria.widget.sideslip.SlipRecyclerView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

public final class HelpMessageRunnable implements Runnable {
    public final HelpMessageListActivity activity;
    // Selects which task this instance runs.
    public final int type;

    public HelpMessageRunnable(HelpMessageListActivity helpMessageListActivity, int type) {
        this.type = type;
        this.activity = helpMessageListActivity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                HelpMessageListActivity helpMessageListActivity = this.activity;
                ((RelativeLayout.LayoutParams) ((NestedScrollLayout) helpMessageListActivity.binding.scrollLayout).getLayoutParams()).removeRule(RelativeLayout.BELOW);
                VToolbar vToolbar = (VToolbar) helpMessageListActivity.binding.toolbar;
                int measuredHeight = vToolbar.getMeasuredHeight();
                // A height of 0 means the toolbar is not measured yet, and padding that already
                // matches means nothing is left to do, so both cases skip the update. For example,
                // a 180 px toolbar over a list with top padding 0 sets the padding to 180. Turning
                // clipping off lets rows draw inside that padding.
                if (measuredHeight != 0 && measuredHeight != ((SlipRecyclerView) helpMessageListActivity.binding.sideslipList).getPaddingTop()) {
                    ((SlipRecyclerView) helpMessageListActivity.binding.sideslipList).setClipToPadding(false);
                    ((SlipRecyclerView) helpMessageListActivity.binding.sideslipList).setPadding(((SlipRecyclerView) helpMessageListActivity.binding.sideslipList).getPaddingStart(), measuredHeight, ((SlipRecyclerView) helpMessageListActivity.binding.sideslipList).getPaddingEnd(), ((SlipRecyclerView) helpMessageListActivity.binding.sideslipList).getPaddingBottom());
                    return;
                }
                return;
            case 1:
                HelpMessageListActivity helpMessageListActivity2 = this.activity;
                FastScrollerBuilder scrollHelper = new FastScrollerBuilder((SlipRecyclerView) helpMessageListActivity2.binding.sideslipList);
                helpMessageListActivity2.fastScrollerBuilder = scrollHelper;
                scrollHelper.useDefaultStyle();
                helpMessageListActivity2.fastScroller = scrollHelper.build();
                // Under gesture navigation the scroller track starts below the toolbar and reaches
                // the bottom edge. getHeight gives the laid-out height, which is 0 if the toolbar
                // has not been laid out yet.
                if (NavigationUtils.isGestureNavigation(helpMessageListActivity2)) {
                    FastScroller fastScroller = helpMessageListActivity2.fastScroller;
                    fastScroller.paddingTop = ((VToolbar) helpMessageListActivity2.binding.toolbar).getHeight();
                    fastScroller.paddingBottom = 0;
                }
                // The scroller built here is enabled, and false is passed to the list's own
                // setVFastScrollerEnable.
                helpMessageListActivity2.fastScroller.setScrollerEnabled(true);
                ((SlipRecyclerView) helpMessageListActivity2.binding.sideslipList).setVFastScrollerEnable(false);
                return;
            case 2:
                HelpMessageListActivity helpMessageListActivity3 = this.activity;
                ((RelativeLayout.LayoutParams) ((NestedScrollLayout) helpMessageListActivity3.binding.scrollLayout).getLayoutParams()).removeRule(RelativeLayout.BELOW);
                VToolbar vToolbar2 = (VToolbar) helpMessageListActivity3.binding.toolbar;
                // Unlike type 0, this applies the padding with no checks. It then scrolls the list
                // toward its start by that height, for example scrollBy(0, -180) for a 180 px
                // toolbar.
                int measuredHeight2 = vToolbar2.getMeasuredHeight();
                ((SlipRecyclerView) helpMessageListActivity3.binding.sideslipList).setClipToPadding(false);
                ((SlipRecyclerView) helpMessageListActivity3.binding.sideslipList).setPadding(((SlipRecyclerView) helpMessageListActivity3.binding.sideslipList).getPaddingStart(), measuredHeight2, ((SlipRecyclerView) helpMessageListActivity3.binding.sideslipList).getPaddingEnd(), ((SlipRecyclerView) helpMessageListActivity3.binding.sideslipList).getPaddingBottom());
                ((SlipRecyclerView) helpMessageListActivity3.binding.sideslipList).scrollBy(0, -measuredHeight2);
                return;
            default:
                this.activity.viewModel.seenSos();
                return;
        }
    }
}
