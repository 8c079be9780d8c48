/*
 * Relays a view's scroll changes according to type: 0 and 1 forward all five arguments to the
 * listener held by the target layout, if one is set, and any other value updates the title divider
 * of the target screen.
 */
package app.tornelin;

import android.view.KeyEvent;
import android.view.View;

import com.vivo.sybenix.nestedScroll.NestedScrollLayout;
import com.vivo.sybenix.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout;
import com.vivo.walkietalkie.biz_setting.ui.ProtocolActivity;

import app.melrivik.MelriVikScrollListener;

public final class ScrollChangeRelay implements View.OnScrollChangeListener{

    /**
     * Must match the class of target, or the cast in onScrollChange fails.
     */
    public final int type;

    public final KeyEvent.Callback target;

    @Override
    public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        switch (type) {
            case 0:
                NestedScrollLayout inst = (NestedScrollLayout)target;
                // Read on each call, so a listener set or cleared later applies from the next
                // scroll on.
                ScrollListener nestedListener = inst.nestedListener;
                if (nestedListener != null){
                    nestedListener.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
                }
                return;
            case 1:
                MelriVikScrollListener nestedScrollListener = ((NestedScrollRefreshLoadMoreLayout)target).nestedScrollListener;
                if (nestedScrollListener != null) {
                    nestedScrollListener.onScrollChange(
                    v,
                    scrollX,
                    scrollY,
                    oldScrollX,
                    oldScrollY);
                }
                return;
            default:
                // Ignores the reported offsets and reads the activity's own scroll view; -1 asks
                // whether it can still scroll up.
                ProtocolActivity inst1 = (ProtocolActivity)target;
                // titleDividerShown tracks the last divider state, so the toolbar is only updated when
                // scrollability upward actually flips.
                final boolean v1 = inst1.scrollView.canScrollVertically(-1);
                if (v1 && !inst1.titleDividerShown) {
                    // Changed from false to true, show divider
                    inst1.titleDividerShown = true;
                    inst1.toolbar.setTitleDividerVisibility(true);
                } else if (!v1 && inst1.titleDividerShown) {
                    // Changed from true to false, hide divider
                    inst1.titleDividerShown = false;
                    inst1.toolbar.setTitleDividerVisibility(false);
                }
        }

    }

    public ScrollChangeRelay(KeyEvent.Callback target, int type) {
        this.type = type;
        this.target = target;
    }

}
