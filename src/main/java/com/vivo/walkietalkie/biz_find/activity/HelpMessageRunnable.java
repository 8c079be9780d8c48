package com.vivo.walkietalkie.biz_find.activity;

import android.widget.RelativeLayout;

import androidx.appcompat.widget.x_2;

import app.fastscroll.FastScroller;
import navigation.NavigationUtils;
import com.torviria.widget.sideslip.SlipRecyclerView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

/**
 * Deferred layout and reload tasks posted against the activity; the int chosen at construction
 * picks one.
 */
public final class HelpMessageRunnable implements Runnable {
    public final HelpMessageListActivity activity;
    // Selects which task this instance runs.
    public final int type;

    public HelpMessageRunnable(HelpMessageListActivity helpMessageListActivity, int i) {
        this.type = i;
        this.activity = helpMessageListActivity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                HelpMessageListActivity helpMessageListActivity = this.activity;
                ((RelativeLayout.LayoutParams) ((NestedScrollLayout) helpMessageListActivity.binding.nestedScrollLayout).getLayoutParams()).removeRule(3);
                VToolbar vToolbar = (VToolbar) helpMessageListActivity.binding.toolbar;
                int measuredHeight = vToolbar.getMeasuredHeight();
                // A height of zero means the toolbar has not been measured yet, and an equal
                // padding means nothing to change, so neither resets the padding.
                if (measuredHeight != 0 && measuredHeight != ((SlipRecyclerView) helpMessageListActivity.binding.recyclerView).getPaddingTop()) {
                    ((SlipRecyclerView) helpMessageListActivity.binding.recyclerView).setClipToPadding(false);
                    ((SlipRecyclerView) helpMessageListActivity.binding.recyclerView).setPadding(((SlipRecyclerView) helpMessageListActivity.binding.recyclerView).getPaddingStart(), measuredHeight, ((SlipRecyclerView) helpMessageListActivity.binding.recyclerView).getPaddingEnd(), ((SlipRecyclerView) helpMessageListActivity.binding.recyclerView).getPaddingBottom());
                    return;
                }
                return;
            case 1:
                HelpMessageListActivity helpMessageListActivity2 = this.activity;
                x_2 scrollHelper = new x_2((SlipRecyclerView) helpMessageListActivity2.binding.recyclerView);
                helpMessageListActivity2.configurationHelper = scrollHelper;
                scrollHelper.o();
                helpMessageListActivity2.reportHelper = scrollHelper.d();
                if (NavigationUtils.isGestureNavigation(helpMessageListActivity2)) {
                    FastScroller fastScroller = helpMessageListActivity2.reportHelper;
                    // Gesture navigation has no button bar, so the scroller is offset only by the
                    // toolbar at the top and nothing at the bottom.
                    fastScroller.topOffset = ((VToolbar) helpMessageListActivity2.binding.toolbar).getHeight();
                    fastScroller.bottomOffset = 0;
                }
                helpMessageListActivity2.reportHelper.active = true;
                ((SlipRecyclerView) helpMessageListActivity2.binding.recyclerView).setVFastScrollerEnable(false);
                return;
            case 2:
                HelpMessageListActivity helpMessageListActivity3 = this.activity;
                ((RelativeLayout.LayoutParams) ((NestedScrollLayout) helpMessageListActivity3.binding.nestedScrollLayout).getLayoutParams()).removeRule(3);
                VToolbar vToolbar2 = (VToolbar) helpMessageListActivity3.binding.toolbar;
                // Unlike task 0 there is no zero check: an unmeasured toolbar sets the padding to
                // 0.
                int measuredHeight2 = vToolbar2.getMeasuredHeight();
                ((SlipRecyclerView) helpMessageListActivity3.binding.recyclerView).setClipToPadding(false);
                ((SlipRecyclerView) helpMessageListActivity3.binding.recyclerView).setPadding(((SlipRecyclerView) helpMessageListActivity3.binding.recyclerView).getPaddingStart(), measuredHeight2, ((SlipRecyclerView) helpMessageListActivity3.binding.recyclerView).getPaddingEnd(), ((SlipRecyclerView) helpMessageListActivity3.binding.recyclerView).getPaddingBottom());
                ((SlipRecyclerView) helpMessageListActivity3.binding.recyclerView).scrollBy(0, -measuredHeight2);
                return;
            default:
                this.activity.viewModel.seenSos();
                return;
        }
    }
}
