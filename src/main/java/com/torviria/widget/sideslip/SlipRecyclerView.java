/*
 * RecyclerView that hosts side-slip rows and multi-selection edit mode. The constructor registers
 * a DragSelectTouchListener whose selection callback is this view. initSlipManager wires a
 * SlipEditorManager in: it creates the MultiSelectionState holding checked positions, attaches a
 * SlipListViewListener set to the locale's layout direction, and keeps that listener in
 * slipHelper. Rows reach the manager through getListAnimatorManager, and preloadRange applies drag
 * sweeps through the manager. initSlipManager must therefore run with a non-null manager before a
 * drag sweep.
 */
package com.torviria.widget.sideslip;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ThemeVersionUtils;
import com.torviria.widget.recyclerview.VRecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import app.sideslip.animation.SlipEditorManager;
import app.sideslip.animation.MultiSelectionState;
import app.sideslip.animation.SelectionListener;
import app.sideslip.animation.DragSelectTouchListener;

public class SlipRecyclerView extends VRecyclerView {
    /**
     * Created once in the constructor and registered as an item touch listener.
     */
    public final DragSelectTouchListener dragSelectTouchListener;
    /**
     * Null until initSlipManager runs. preloadRange dereferences it without a check.
     */
    public SlipEditorManager listAnimatorManager;
    public SelectionListener onMultiSelectionListener;
    public SlipListViewListener slipHelper;
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Logs the editing and slip state on each touch down when debug logging is on. Dispatch
        // itself always goes to the superclass.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && LogUtils.debugEnabled) {
            LogUtils.d("dispatchTouchEvent isEditModeEnable: " + (this.listAnimatorManager == null ? false : this.listAnimatorManager.isMultiSelectionEnabled()) + " , isEnabled : " + isEnabled() + " , isSlipEnabled : " + false + " , getStatus : " + (this.slipHelper == null ? -1 : this.slipHelper.status) + " , isMultiSelectionEnable : " + (this.listAnimatorManager == null ? false : this.listAnimatorManager.multiSelection));
        }
        if (this.listAnimatorManager == null || !this.listAnimatorManager.isMultiSelectionEnabled()) {
            return super.dispatchTouchEvent(ev);
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    public SlipRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration.get(context).getScaledTouchSlop();
        // The list itself is hidden from accessibility. Disabling motion splitting keeps a second
        // finger from starting a separate gesture on another row.
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        setMotionEventSplittingEnabled(false);
        ThemeVersionUtils.setViewVersion(this, true, "6.0.1.1");

        dragSelectTouchListener = new DragSelectTouchListener();
        // The listener reports selections back to this view through selectionCallback.
        addOnItemTouchListener(dragSelectTouchListener);
        dragSelectTouchListener.selectionCallback = this;
    }

    public SlipRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragSelectTouchListener getDragSelectTouchListener() {
        return dragSelectTouchListener;
    }

    public SlipEditorManager getListAnimatorManager() {
        return listAnimatorManager;
    }

    public SelectionListener getOnMultiSelectionListener() {
        return onMultiSelectionListener;
    }

    public final void initSlipManager(SlipEditorManager listAnimatorManager) {
        // The field is assigned even for null, so rows then fall back to plain clicks. The setup
        // below runs only for a non-null manager.
        this.listAnimatorManager = listAnimatorManager;
        if (listAnimatorManager != null) {
            listAnimatorManager.recyclerView = this;
            // Each call builds a fresh, empty selection state, so earlier checks are dropped.
            MultiSelectionState multiSelectionState = new MultiSelectionState();
            multiSelectionState.selectedItems = new ArrayList<>();
            multiSelectionState.recyclerView = this;
            // Asks ancestors not to intercept this view's touch events, so parent scroll
            // containers don't take over drags.
            requestDisallowInterceptTouchEvent(true);
            float density = getResources().getDisplayMetrics().density;
            multiSelectionState.checkedStates = new SparseBooleanArray(0);
            listAnimatorManager.selectionState = multiSelectionState;
            SlipListViewListener listViewListener = new SlipListViewListener(listAnimatorManager.recyclerView);
            listAnimatorManager.setSideSlipListViewListener(listViewListener);
            // The listener is given the current locale's layout direction, LTR or RTL.
            int layoutDirectionFromLocale = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
            if (listViewListener.layoutDirection != layoutDirectionFromLocale) {
                listViewListener.layoutDirection = layoutDirectionFromLocale;
            }
            LogUtils.d("setRecyclerView mRecyclerView : " + this + " , mMultiSelectionUtil : " + listAnimatorManager.selectionState
                    + " , mSideSlipListViewListener : " + listAnimatorManager.getSideSlipListViewListener());
            // Caches the listener just installed; dispatchTouchEvent's debug log reads its status.
            slipHelper = this.listAnimatorManager.getSideSlipListViewListener();
        }
    }

    /**
     * Checks (or unchecks) every enabled, laid-out row from startPos to endPos (inclusive) whose
     * state differs from selected: the drag selection's sweep.
     */
    public void preloadRange(int startPos, int endPos, boolean selected) {
        // Rows scrolled off screen (findViewByPosition returns null) are skipped, and positions
        // missing from checkedStates count as false. Example: 2 to 5 with selected true, where
        // only 3 is checked, passes 2, 4 and 5 to setItemChecked if they are laid out and enabled.
        for (int i = startPos; i <= endPos; i++) {
            if (selected != this.listAnimatorManager.selectionState.checkedStates.get(i)) {
                View childView = getLayoutManager().findViewByPosition(i);
                if (childView != null && childView.isEnabled()) {
                    this.listAnimatorManager.setItemChecked(i);
                }
            }
        }
    }

    /**
     * Only stored; getOnMultiSelectionListener hands it back.
     */
    public void setOnMultiSelectionListener(final SelectionListener onMultiSelectionListener) {
        this.onMultiSelectionListener = onMultiSelectionListener;
    }
}
