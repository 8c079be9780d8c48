/*
 * Runs one of several unrelated deferred actions chosen by type, casting target to the class that
 * action needs. A target of the wrong class makes run throw ClassCastException. The actions are
 * resetting a drag helper or callback to drag state 0, stepping a loading ring, auto-scrolling a
 * drag-select list, refreshing a fast scroller, installing a window-insets listener on a dialog's
 * decor view, and relaying out a button panel when its split-screen layout changes.
 */
package app.sheet2;

import android.app.Dialog;
import android.view.View;


import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.dialog.VCustomScrollView;
import com.torviria.widget.dialog.VDialogButtonPanel;

import java.util.WeakHashMap;

import app.dialog.DeviceConfig;
import app.dialog.DialogController;
import app.dialog.VDialog;
import app.fastscroll.FastScroller;
import app.sideslip.animation.DragSelectTouchListener;
import drag.Callback;
import refresh.RefreshState2;

public final class SheetDispatchRunnable implements Runnable {

    public final int type;
    public final Object target;

    public SheetDispatchRunnable(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void run() {
        Object t = target;

        switch (type) {
            // Type 0 and the default case both set drag state 0, on a SheetDragHelper and a
            // Callback respectively.
            case 0:
                ((SheetDragHelper) t).setDragState(0);
                break;
            case 1:
                VLoadingMoveBoolButton.stepLoadingRing((VLoadingMoveBoolButton) t);
                break;
            case 2: {
                DragSelectTouchListener o = (DragSelectTouchListener) t;
                // Scrolls by scrollDirection pixels and sets scrollMode to 2 for positive or 1
                // otherwise. It refreshes the selection only when a last touch point exists, with
                // Float.MIN_VALUE meaning none. It then reposts autoScrollRunnable after 1000 /
                // scrollSpeed ms, truncated; for example, scrollSpeed 60 gives 16 ms.
                int direction = o.scrollDirection;
                o.scrollMode = (direction > 0 ? 2 : 1);
                o.recyclerView.scrollBy(0, direction);
                if (o.lastX != Float.MIN_VALUE && o.lastY != Float.MIN_VALUE) {
                    o.updateSelection(o.recyclerView, o.lastX, o.lastY);
                }
                View recyclerView = o.recyclerView;
                long delay = (long) (1000.0F / o.scrollSpeed);
                recyclerView.postOnAnimationDelayed(o.autoScrollRunnable, delay);

                break;
            }
            case 3: {
                // Does nothing when fastScrollState or its fastScroller is null.
                RefreshState2 refreshState2 = ((VCustomScrollView) t).fastScrollState;
                if (refreshState2 != null) {
                    FastScroller mFastScroller = (FastScroller) refreshState2.fastScroller;
                    if (mFastScroller != null) {
                        mFastScroller.update();
                    }
                }
                break;
            }
            case 4: {
                DialogController o = ((VDialog) t).controller;
                o.getClass();
                boolean padFlag = DeviceConfig.cachedPadFlag;
                Dialog dialog = o.params;
                // The insets listener is attached only when the controller holds a dialog.
                if (dialog != null) {
                    dialog.getWindow().getDecorView().setOnApplyWindowInsetsListener(new androidx.preference.g_2(3, o));
                }
                break;
            }
            case 5: {
                VDialogButtonPanel vDialogButtonPanel = (VDialogButtonPanel) t;
                boolean isSplitScreenLayout = DeviceConfig.isSplitScreenLayout(VDialogButtonPanel.splitStateContext(vDialogButtonPanel));
                // requestLayout runs only when the freshly computed split-screen flag differs from
                // the stored one.
                if (vDialogButtonPanel.splitScreenLayout != isSplitScreenLayout) {
                    vDialogButtonPanel.splitScreenLayout = isSplitScreenLayout;
                    vDialogButtonPanel.requestLayout();
                }
                break;
            }
            default:
                ((Callback) t).setDragState(0);
                break;
        }
    }
}
