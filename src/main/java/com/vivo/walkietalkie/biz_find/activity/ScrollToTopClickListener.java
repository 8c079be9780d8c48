/*
 * Scrolls the message list smoothly back to its first row when the toolbar title or the centered
 * edit title is tapped; both action codes do the same.
 */
package com.vivo.walkietalkie.biz_find.activity;

import android.view.View;

import com.torviria.widget.sideslip.SlipRecyclerView;

public final class ScrollToTopClickListener implements View.OnClickListener {
    public final int action;
    public final HelpMessageListActivity activity;

    public ScrollToTopClickListener(HelpMessageListActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 comes from the title and 1 from the center title.
        switch(this.action) {
            case 0:
                ((SlipRecyclerView)this.activity.binding.sideslipList).smoothScrollToPosition(0);
                return;
            default:
                ((SlipRecyclerView)this.activity.binding.sideslipList).smoothScrollToPosition(0);
                return;
        }
    }
}
