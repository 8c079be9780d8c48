/*
 * A grid version of VRecyclerView that changes its column count with the breakpoint level and
 * rebuilds its grid decoration with configurable column spacing. onBreakPointChange reads the
 * count for the new level from horizontalColumns, which setHorizontalColumn replaces.
 * resetGridDecoration reads columnSpacingStart and columnSpacingEnd, which setColumnSpacingType
 * sets, so each setter must run before the event it is meant to affect.
 */
package com.torviria.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.CommonCalls;
import androidx.recyclerview.widget.GridLayoutManager;

import decoration.GridItemDecoration;

import app.route.DensityUtils;

import app.grid2.GridOp;

public class VGridRecyclerView extends VRecyclerView {
    private static final String TAG = "VGridRecyclerView";

    /**
     * Column counts for breakpoint levels 2, 4 and 8, in that order; level 8 reads index 2, so a
     * replacement array needs three entries.
     */
    public int[] horizontalColumns = new int[3];
    /**
     * Spacing in dp; -1 in both means no spacing type has been chosen, and the decoration then
     * uses the padding passed in.
     */
    public int columnSpacingStart = -1;
    public int columnSpacingEnd = -1;

    public VGridRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public VGridRecyclerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public final void onBreakPointChange(GridOp op) {
        super.onBreakPointChange(op);
        if (getLayoutManager() instanceof GridLayoutManager && ((GridLayoutManager) getLayoutManager()).p == 0) {
            CommonCalls.logAppended(new StringBuilder("onBreakPointChange: level:"), op.breakPoint.breakpointLevel, TAG);
            int spanCount = -1;
            // Levels 2, 4 and 8 read horizontalColumns entries 0, 1 and 2; other levels leave
            // spanCount at -1, and only a positive value is applied to the layout manager.
            switch (op.breakPoint.breakpointLevel) {
                case 8:
                    spanCount = horizontalColumns[2];
                    break;
                case 4:
                    spanCount = horizontalColumns[1];
                    break;
                case 2:
                    spanCount = horizontalColumns[0];
                    break;
                default:
                    break;
            }
            if (spanCount > 0) {
                ((GridLayoutManager) getLayoutManager()).setSpanCount(spanCount);
            }
        }
    }

    @Override
    public final void resetGridDecoration(int spanCount, int recyclerViewPadding) {
        // Repeats B0() while getItemDecorationCount() reports any decoration, then builds a
        // GridItemDecoration whose second and third arguments are zero dp.
        while (getItemDecorationCount() > 0) {
            B0();
        }
        // If either spacing is set, both go through dpToPx, so type 2 passes dpToPx of 12 for each
        // edge; otherwise recyclerViewPadding is passed unconverted for both edges.
        if (columnSpacingStart != -1 || columnSpacingEnd != -1) {
            x(new GridItemDecoration(spanCount, DensityUtils.dpToPx(getContext(), 0), DensityUtils.dpToPx(getContext(), 0), DensityUtils.dpToPx(getContext(), columnSpacingStart), DensityUtils.dpToPx(getContext(), columnSpacingEnd)));
        } else {
            x(new GridItemDecoration(spanCount, DensityUtils.dpToPx(getContext(), 0), DensityUtils.dpToPx(getContext(), 0), recyclerViewPadding, recyclerViewPadding));
        }
    }

    /**
     * Types 1, 2 and 3 set both spacings to 8, 12 and 16 dp; any other type keeps the current
     * values.
     */
    public void setColumnSpacingType(int type) {
        switch (type) {
            case 1:
                columnSpacingStart = 8;
                columnSpacingEnd = 8;
                return;
            case 2:
                columnSpacingStart = 12;
                columnSpacingEnd = 12;
                return;
            case 3:
                columnSpacingStart = 16;
                columnSpacingEnd = 16;
                return;
            default:
        }
    }

    public void setHorizontalColumn(int[] horizontalColumns) {
        this.horizontalColumns = horizontalColumns;
    }

    /**
     * Sets left and right padding to minus half the converted value, so 32 px gives -16 px on each
     * side; top and bottom become 0.
     */
    public void setStaggeredGridPadding(int padding) {
        setPadding(-DensityUtils.dpToPx(getContext(), padding) / 2, 0, -DensityUtils.dpToPx(getContext(), padding) / 2, 0);
    }
}
