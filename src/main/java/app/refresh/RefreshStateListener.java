package app.refresh;

import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.smartrefresh.constant.RefreshState;

/**
 * Called with the layout whose refresh state moved from oldState to newState.
 */
public interface RefreshStateListener {
    void onStateChanged(VSmartRefreshLayout refreshLayout , RefreshState oldState , RefreshState newState);

    /** The content was pulled down to offset (percent of headerHeight). */
    default void onHeaderMoving(boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
    }

    /** The content was pulled up by offset (positive; percent of footerHeight). */
    default void onFooterMoving(boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
    }
}
