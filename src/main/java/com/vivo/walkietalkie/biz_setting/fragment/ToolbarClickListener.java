/*
 * Handles both toolbar taps of a BasePrefsFragment; the kind chosen at construction decides
 * between leaving the screen and returning to the top of the list.
 */
package com.vivo.walkietalkie.biz_setting.fragment;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public final class ToolbarClickListener implements View.OnClickListener {
    // 0 finishes the hosting activity; any other value expands the app bar and moves the list to its first item
    public final int kind;
    public final BasePrefsFragment fragment;

    public ToolbarClickListener(BasePrefsFragment basePrefsFragment, int kind) {
        this.kind = kind;
        this.fragment = basePrefsFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Fragment hostFragment = this.fragment;
                hostFragment.getClass();
                // A detached fragment has no context, so the instanceof test fails and the tap
                // does nothing. A context that is not a FragmentActivity also does nothing.
                Context context = hostFragment.getContext();
                if (context instanceof FragmentActivity) {
                    ((FragmentActivity) context).finish();
                    break;
                }
                break;
            default:
                BasePrefsFragment basePrefsFragment = this.fragment;
                // The app bar is optional; the scroll to position 0 runs either way.
                if (basePrefsFragment.commonLayout.getAppBarLayout() != null) {
                    basePrefsFragment.commonLayout.getAppBarLayout().setExpanded(true);
                }
                basePrefsFragment.recyclerView.smoothScrollToPosition(0);
                break;
        }
    }
}
