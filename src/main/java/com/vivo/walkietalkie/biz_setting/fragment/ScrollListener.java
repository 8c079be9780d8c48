/*
 * Reports list scrolling to the settings fragment's bottom-padding update: false on every scroll
 * step, and true once the scroll state returns to idle.
 */
package com.vivo.walkietalkie.biz_setting.fragment;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollListener extends RecyclerView.OnScrollListener {
    public final SettingFragment.SettingPreferenceFragment fragment;

    public ScrollListener(SettingFragment.SettingPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // State 0 is RecyclerView.SCROLL_STATE_IDLE; dragging and settling both pass false.
        boolean idle = newState == 0;
        this.fragment.updateBottomPadding(idle);
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        this.fragment.updateBottomPadding(false);
    }
}
