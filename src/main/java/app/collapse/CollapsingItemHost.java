/*
 * Contract for views that provide CollapsingItem state and receive collapse progress updates.
 */
package app.collapse;

import android.view.View;

public interface CollapsingItemHost {
    boolean isCollapsed();
    CollapsingItem getCollapseItem(int index);
    void onCollapseChanged(float progress, int size);
    void bindView(View view);
}
