/*
 * Holds multi-selection state shared with a SlipRecyclerView: per-position checked states and the
 * edit-mode flag.
 */
package app.sideslip.animation;

import android.util.SparseBooleanArray;

import com.torviria.core.utils.WidgetLog;
import com.torviria.widget.sideslip.SlipRecyclerView;

import java.util.ArrayList;

public final class MultiSelectionState {

    public SelectionListener selectionListener;

    public boolean hasPendingEdit;

    public ArrayList<Integer> selectedItems;

    /** Checked state per adapter position. */
    public SparseBooleanArray checkedStates;

    /** Multi-selection is allowed on the list (SlipEditorManager.enableMultiSelection). */
    public boolean multiSelectionEnabled;

    public boolean editMode;

    public SlipRecyclerView recyclerView;

    /**
     * Keeps the drag listener in step: its editMode copies the flag and dragSelecting takes the
     * inverse. Entering edit mode therefore clears dragSelecting, and leaving it sets
     * dragSelecting, which makes the intercept drag branch return false for a non-empty list.
     */
    public void setEditMode(boolean editMode) {
        WidgetLog.debugGlobal("setEditMode from : " + this.editMode + " , to :  " + editMode);
        this.editMode = editMode;
        if (recyclerView != null) {
            DragSelectTouchListener dragSelectTouchListener = recyclerView.getDragSelectTouchListener();
            if (dragSelectTouchListener != null) {
                dragSelectTouchListener.editMode = editMode;
                dragSelectTouchListener.dragSelecting = !editMode;
            }
        }
    }
}
