/*
 * Hooks a keyboard-related layout listener onto an activity's root content view. The constructor
 * takes the first child of the content frame and keeps that child's layout params. It caches the
 * system status bar height in a static field shared by all instances. It then registers a
 * SoftHideKeyBoardLayoutListener, built with this controller, as a global layout listener.
 */
package com.vivo.walkietalkie.biz_common.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.walkietalkie.biz_chat.activity.IntercomMessageListActivity;

public final class FastScrollController {
    public static int statusBarHeight;
    public final FrameLayout.LayoutParams contentLayoutParams;
    public int lastVisibleHeight;
    public final SoftHideKeyBoardLayoutListener listener;
    public final View contentView;
    public boolean enabled = true;

    public FastScrollController(IntercomMessageListActivity activity) {
        ViewGroup content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        // Zero means not yet resolved, so a failed lookup leaves it at zero and the next
        // construction tries again.
        if (statusBarHeight == 0) {
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            //根据资源ID获取响应的尺寸值
            if (resourceId > 0) {
                statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
            }
        }
        // The cast requires the child to sit in a FrameLayout; other params throw
        // ClassCastException.
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();

        listener = new SoftHideKeyBoardLayoutListener(this, activity);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    public static SoftHideKeyBoardLayoutListener attachListener(IntercomMessageListActivity activity) {
        return new FastScrollController(activity).listener;
    }
}
