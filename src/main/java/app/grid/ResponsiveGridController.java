/*
 * Keeps the current ResponsiveState for one bound ResponsiveListener, plus a lastState copy of its
 * windowStatus and deviceType. bindResponsiveListener must run first: it computes the state from
 * the listener's Activity, or failing that its Context, seeds lastState and calls
 * onBindResponsive. onConfigurationChanged recomputes the state the same way and tells the
 * listener whether those two fields stayed the same.
 */
package app.grid;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import app.sps.DisplayUtils;

/// Android Responsive 布局帮助类
///
public final class ResponsiveGridController {
    public app.grid.ResponsiveListener responsiveListener;
    public app.grid.ResponsiveState currentState;
    /**
     * Only windowStatus and deviceType are ever written into this object, and it is reused rather
     * than replaced.
     */
    public final app.grid.ResponsiveState lastState = new app.grid.ResponsiveState();

    /// configuration变更监听接口回调处理
    ///
    public final void onConfigurationChanged(final Configuration newConfiguration) {
        final app.grid.ResponsiveState state = currentState;
        final app.grid.ResponsiveState last = lastState;
        // Copies the old values before recomputing so the comparison below sees the pre-change
        // values. With a null currentState, the previous copy stays.
        if (state != null) {
            last.windowStatus = state.windowStatus;
            last.deviceType = state.deviceType;
        }
        Activity mActivity = null;
        Context mContext = null;
        if (responsiveListener != null && responsiveListener.getResponsiveSubject() != null) {
            mActivity = responsiveListener.getResponsiveSubject();
            mContext = mActivity;
            currentState = DisplayUtils.getStateForActivity(mActivity);
        } else {
            if (responsiveListener != null) mContext = responsiveListener.getResponsiveContext();
            if (mContext != null) {
                currentState = DisplayUtils.getStateForContext(mContext);
            }
        }
        final app.grid.ResponsiveState current = currentState;
        final app.grid.ResponsiveListener listener = responsiveListener;
        if (listener != null) {
            // False when no state exists. If neither an Activity nor a Context is available, the
            // old currentState is kept and compared as is.
            listener.onResponsiveLayout(newConfiguration, current, current != null &&
                    current.windowStatus == last.windowStatus && current.deviceType == last.deviceType);
        }
    }

    /// 绑定 Responsive 监听并计算当前状态
    public final void bindResponsiveListener(final app.grid.ResponsiveListener listener) {
        responsiveListener = listener;
        final Activity mActivity = listener != null ? listener.getResponsiveSubject() : null;
        if (mActivity != null) {
            currentState = DisplayUtils.getStateForActivity(mActivity);
        } else {
            Context mContext = responsiveListener != null ? responsiveListener.getResponsiveContext() : null;
            if (mContext != null) {
                currentState = DisplayUtils.getStateForContext(mContext);
            }
        }
        final app.grid.ResponsiveState last = this.lastState;
        final app.grid.ResponsiveState current = currentState;
        if (current != null) {
            last.windowStatus = current.windowStatus;
            last.deviceType = current.deviceType;
        }
        if (responsiveListener != null) responsiveListener.onBindResponsive(current);
    }
}
