/*
 * Declares what a refresh header supplies on top of RefreshStateListener's members. It provides
 * its spinner style and view, and callbacks for dragging, release, state changes, animation start
 * and finish. It also has setters for the no-more-data flag, primary colours and a classics style.
 */
package refresh.header;

import android.view.View;

import com.torviria.widget.smartrefresh.VSmartRefreshLayout;

import app.refresh.RefreshStateListener;
import spinner.SpinnerStyle;
import state.RefreshState;

public interface RefreshHeader extends RefreshStateListener {

    SpinnerStyle getSpinnerStyle();

    View getView();

    void onStartAnimator(VSmartRefreshLayout layout, int headHeight, int extendHeight);

    int onFinish(RefreshKernel kernel, boolean success, boolean forceTwoLevel);

    void onStateChanged(RefreshState state, int oldState, int newState);

    void onReleased(RefreshKernel kernel, int play, int viewHeight);

    void onMoving(boolean dragging, float percent, int offset, int play, int viewHeight);

    boolean setNoMoreData(boolean noMoreData);

    void setPrimaryColors(int... primaryColors);

    void setClassicsStyle(int classicsStyle);
}
