package app.refresh;

import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.smartrefresh.constant.RefreshState;

/**
 * Called with the layout whose refresh state moved from oldState to newState.
 */
public interface RefreshStateListener {
    void onStateChanged(VSmartRefreshLayout refreshLayout , RefreshState oldState , RefreshState newState);
}
