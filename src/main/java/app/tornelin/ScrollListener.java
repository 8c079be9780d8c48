/*
 * Receives fling velocity and scroll position changes from a scrolled view.
 */
package app.tornelin;

import android.view.View;

public interface ScrollListener {
    void onFling(float velocityY);
    void onScrollChange(View scrolledChild, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
}
