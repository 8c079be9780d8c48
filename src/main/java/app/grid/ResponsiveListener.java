/*
 * Callbacks that ResponsiveGridController drives, plus the Activity, or failing that the Context,
 * it reads states from. If both return null, no state is computed.
 */
package app.grid;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

/// Responsive监听接口
public interface ResponsiveListener {

    /// 绑定监听时触发
    void onBindResponsive(final app.grid.ResponsiveState p0);

    /// configuration变更时触发
    void onResponsiveLayout(final Configuration p0, final app.grid.ResponsiveState p1, final boolean p2);

    Activity getResponsiveSubject();

    default Context getResponsiveContext() {
        return null;
    }
}
