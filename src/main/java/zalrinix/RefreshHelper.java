/*
 * Common contract for blur calculators, one per view type: a full recalculation, a nested-scroll
 * update with a delta, and the current scroll offset.
 */
package zalrinix;

import android.view.View;

public interface RefreshHelper {
    void calculateNestedScroll(View scrollView, int topMargin, int bottomMargin, View topView, View bottomView, float scrollY, ActionHandler actionHandler);

    void calculateScroll(View scrollView, int topMargin, int bottomMargin, View topView, View bottomView, ActionHandler actionHandler);

    int getScrollOffset();

    default void onScrollStart() {
    }
}
