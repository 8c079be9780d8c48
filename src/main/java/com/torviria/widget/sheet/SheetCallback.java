package com.torviria.widget.sheet;

import android.view.View;

import com.torviria.core.utils.WidgetLog;

import app.sheet2.SheetFocusRunnable;
import app.util2.ReflectUtils;

/**
 * The sheet's own behavior callback: tracks the state for getLastChangeState/getHasChange, moves
 * the handle bar's state and the footer, shows the title divider while the content can scroll up,
 * and keeps the tablet hover targets in place.
 */
public final class SheetCallback extends VBottomSheetBehavior.BottomSheetCallback {
    public final VBottomSheet sheet;

    public SheetCallback(VBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void setTargetVisible(boolean isVisible) {
        // Hidden uses INVISIBLE (4), not GONE, so the target keeps its space in the layout.
        if (sheet.titleDivider != null) {
            // Only the title divider is toggled here.
            sheet.titleDivider.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void resetSheetState() {
        // The pointer reset is reflected onto the hover target only when hover is enabled and a
        // target exists; a missing method is left to ReflectUtils.
        if (sheet.tabletHoverEnabled) {
            Object hoverEffect = sheet.hoverManager.hoverEffect;
            if (hoverEffect != null) {
                ReflectUtils.invokeMethodOrDefault(hoverEffect, "resetPointer", new Class[]{Boolean.TYPE}, new Object[]{Boolean.FALSE}, null);
            }
        }
    }

    @Override
    public void onSheetStateChanged(int state) {
        VBottomSheet vBottomSheet = sheet;
        // Hidden state (5) calls cancel() first, which then only hides the views, then state tracking goes on as normal.
        if (state == 5) {
            vBottomSheet.cancel();
        }
        if (WidgetLog.debugOn) {
            androidx.preference.CommonCalls.logReading(state, "isChangeState", "VBottomSheetDialog");
        }
        // lastChangeState holds the current state and pendingFlags the previous one. Expanding
        // from collapsed is recorded only when pendingInt is 2. A state of 0 is taken as unset,
        // so the first state does not count as a change.
        if (state == 3) {
            int current = vBottomSheet.lastChangeState;
            // When the sheet comes from collapsed, expanded is recorded only if pendingInt is 2.
            // Otherwise nothing changes, not even pendingInt. Example: lastChangeState 4 and
            // pendingInt 1 leave both as they were.
            if (current != 4 || vBottomSheet.pendingInt == 2) {
                // A lastChangeState of 0 means nothing was recorded yet, so the first expand is
                // stored without setting the change flag.
                if (state != current && current != 0) {
                    vBottomSheet.setHasChange(true);
                    vBottomSheet.pendingFlags = vBottomSheet.lastChangeState;
                    vBottomSheet.lastChangeState = state;
                } else {
                    vBottomSheet.lastChangeState = state;
                }
                // Updated only inside this branch, so a skipped expand keeps the earlier
                // pendingInt.
                vBottomSheet.pendingInt = state;
            }
        } else {
            if (state == 6) {
                int current = vBottomSheet.lastChangeState;
                // Moving to half-expanded counts as a change only when coming from collapsed;
                // from any other state it is recorded without the change flag.
                if (state != current && current == 4) {
                    vBottomSheet.setHasChange(true);
                    vBottomSheet.pendingFlags = vBottomSheet.lastChangeState;
                    vBottomSheet.lastChangeState = state;
                } else if (state != current) {
                    vBottomSheet.setHasChange(false);
                    vBottomSheet.pendingFlags = vBottomSheet.lastChangeState;
                    vBottomSheet.lastChangeState = state;
                } else {
                    vBottomSheet.lastChangeState = state;
                }
            } else if (state == 4) {
                // Collapsing always clears the change flag, even when already collapsed;
                // pendingFlags then equals lastChangeState (both 4).
                vBottomSheet.setHasChange(false);
                vBottomSheet.pendingFlags = vBottomSheet.lastChangeState;
                vBottomSheet.lastChangeState = state;
            }
            // Every state except expanded ends up here, including dragging and the states that
            // leave lastChangeState alone.
            vBottomSheet.pendingInt = state;
        }
        VSheetHandleBar handleBar = vBottomSheet.dragHandleBar;
        if (handleBar != null) {
            // The handle bar receives the raw state number, whether or not it was recorded above.
            handleBar.setState(state);
        }
        // While dragging (state 1) hover pointers are reset; in any other state the hover targets
        // are repositioned around the handle bar.
        if (vBottomSheet.tabletHoverEnabled) {
            Object hoverEffect = vBottomSheet.hoverManager.hoverEffect;
            if (hoverEffect != null) {
                if (state == 1) {
                    ReflectUtils.invokeMethodOrDefault(hoverEffect, "resetPointer", new Class[]{Boolean.TYPE}, new Object[]{Boolean.FALSE}, null);
                } else {
                    ReflectUtils.invokeMethodOrDefault(hoverEffect, "updateTargetsPosition", new Class[]{View.class}, new Object[]{handleBar}, null);
                    ReflectUtils.invokeMethodOrDefault(hoverEffect, "updateAllTargetsPosition", new Class[0], new Object[0], null);
                }
            }
        }
    }

    /**
     * Shifts the footer upward by the distance between top and the expanded offset. Below
     * collapsed the shift is fixed at the collapsed value, and above expanded it is cleared to 0.
     */
    @Override
    public void onSlide(int top, float slideOffset, int distanceTop) {
        VBottomSheet vBottomSheet = sheet;
        if (vBottomSheet.footer != null) {
            VBottomSheetBehavior behavior = vBottomSheet.getBehavior();
            // A top equal to the expanded offset falls through to the last branch and gives 0.
            if (top > behavior.getExpandedOffset() && top <= behavior.collapsedOffset) {
                // Example: expanded offset 100, collapsed offset 600 and top 400 give -300, which
                // lifts the footer by the distance the sheet is below expanded.
                vBottomSheet.footer.setTranslationY((float) (behavior.getExpandedOffset() - top));
            } else if (top > behavior.collapsedOffset) {
                // Example: with the same offsets, a top of 700 stays at -500, the collapsed shift.
                vBottomSheet.footer.setTranslationY((float) (behavior.getExpandedOffset() - behavior.collapsedOffset));
            } else {
                vBottomSheet.footer.setTranslationY(0.0f);
            }
        }
    }

    /**
     * Shows the handle bar when the sheet can be dragged between steps, else hides it; the first
     * accessibility focus then goes to the handle bar, or to the title when the bar is hidden.
     */
    @Override
    public void onLayoutChild(boolean showHandleBar) {
        VBottomSheet vBottomSheet = sheet;
        View dragHandleBar = vBottomSheet.dragHandleBar;
        if (dragHandleBar == null) {
            return;
        }
        if (showHandleBar) {
            dragHandleBar.setVisibility(View.VISIBLE);
            // Argument 0 gives focus to the handle bar and 1 gives it to the title. This post
            // waits 600 ms, and the title post below waits 500 ms.
            dragHandleBar.postDelayed(new SheetFocusRunnable(vBottomSheet, 0), 600L);
            return;
        }
        // INVISIBLE keeps the bar's space, so the content does not move up when it hides.
        dragHandleBar.setVisibility(View.INVISIBLE);
        View titleText = vBottomSheet.titleText;
        if (titleText != null) {
            titleText.postDelayed(new SheetFocusRunnable(vBottomSheet, 1), 500L);
        }
    }
}
