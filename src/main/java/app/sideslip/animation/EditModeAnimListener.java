/*
 * Switches a SlipEditorManager host into or out of edit mode around its animation. Mode 0 is the
 * animation into edit mode, and any other value the animation out of it. On entry, the end handler
 * sets state 4098 and puts MultiSelectionState into edit mode. On exit, it sets 4096, clears every
 * checked state and check mark, and leaves edit mode. Both paths notify the host's
 * EditModeListener, when one is set, at start and at end.
 */
package app.sideslip.animation;

import android.animation.Animator;
import android.util.SparseBooleanArray;

import com.torviria.core.utils.WidgetLog;

import java.util.ArrayList;

public final class EditModeAnimListener implements Animator.AnimatorListener {
    public final int mode;
    public final SlipEditorManager host;

    public EditModeAnimListener(SlipEditorManager host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (mode) {
            // Entering edit mode with multi-selection on: the check column bounds are computed and
            // only logged.
            case 0: {
                // 流程回调进入编辑 从正常模式进入编辑 这时 判断一下是否开启框选功能
                if (host.multiSelection) {
                    // 计算框选范围并输出日志
                    int recyclerViewWidth = host.recyclerView.getWidth();
                    int recyclerViewPaddingLeft = host.recyclerView.getPaddingLeft();
                    int recyclerViewPaddingRight = host.recyclerView.getPaddingRight();
                    int mFrom = 0;
                    int mTo = 0;
                    // 1 is View.LAYOUT_DIRECTION_RTL. In LTR the column starts after the list
                    // padding plus leftPadding and spans checkRange px.
                    if (host.recyclerView.getLayoutDirection() != 1) {
                        mFrom = recyclerViewPaddingLeft + host.leftPadding;
                        mTo = mFrom + host.checkRange;
                        host.selectionState.getClass();
                        WidgetLog.debugGlobal("setRange mFrom : " + mFrom + " , mTo :  " + mTo);

                    } else {
                        // RTL example: width 1080, paddingRight 0 and checkRange 150 give 930 to
                        // 1080.
                        mFrom = (recyclerViewWidth - host.checkRange) - recyclerViewPaddingRight;
                        mTo = recyclerViewWidth - recyclerViewPaddingRight;
                        host.selectionState.getClass();
                        WidgetLog.debugGlobal("setRange mFrom : " + mFrom + " , mTo :  " + mTo);
                    }
                }
                EditModeListener editConfig = host.editConfig;
                if (editConfig != null) {
                    editConfig.onEditAnimationStart();
                }
                return;
            }
            default: {
                EditModeListener editConfig = host.editConfig;
                if (editConfig != null) {
                    editConfig.onEditAnimationStart();
                }
                return;
            }
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (mode) {
            case 0: {
                // The host state changes only when the animation ends: 4098 after entering, 4096
                // after leaving.
                host.state = 4098;
                // selectionState must be non-null whenever multiSelection is set, because it is
                // dereferenced here without a check.
                if (host.multiSelection) {
                    host.selectionState.setEditMode(true);
                }
                EditModeListener editConfig = host.editConfig;
                if (editConfig != null) {
                    editConfig.onEditAnimationEnd(true);
                }
                return;
            }
            default: {
                host.state = 4096;
                MultiSelectionState selectionState = host.selectionState;
                if (selectionState != null) {
                    // Clears every per-position checked state before the check marks are reset.
                    SparseBooleanArray selectedStates = selectionState.checkedStates;
                    if (selectedStates != null) {
                        selectedStates.clear();
                    }
                }
                // Each element must implement EditControlProvider, or the cast throws
                // ClassCastException; setChecked(false) also moves each icon to its unchecked
                // state.
                ArrayList editItems = host.getControlViews();
                int size = editItems.size();
                for (int i = 0; i < size; i++) {
                    ((EditControlProvider) editItems.get(i)).getEditControl().setChecked(false);
                }
                if (host.multiSelection) {
                    host.selectionState.setEditMode(false);
                }
                EditModeListener editConfig = host.editConfig;
                if (editConfig != null) {
                    editConfig.onEditAnimationEnd(false);
                }
                return;
            }
        }
    }

    /**
     * A cancelled animator also receives onAnimationEnd afterwards, so the state switch above
     * still runs.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
