package app.rule;

import android.content.Context;
import android.view.View;

import app.grid.GridContainer;
import app.grid.GridLayoutInfo;
import app.grid.ResponsiveState;
import app.grid2.GridCell;
import app.grid2.GridOp;

/**
 * Holds the rule bound to a grid container and picks its breakpoint: the first level whose cell
 * width (dp) the measured width stays under, else the widest. A "component" rule measures the
 * sizes it is given (the view's own), any other rule the window's grid width. The rule's listener
 * hears the level picked, with the grid layout of that width.
 */
public final class GridRuleHolder {
    public final GridContainer container;
    public final View view;
    public final Context context;
    public GridRule gridRule;
    public GridOp currentOp;
    public int lastWidth = -1;

    public GridRuleHolder(GridContainer container, View view, Context context) {
        this.container = container;
        this.view = view;
        this.context = context;
    }

    public void bindGridRule(GridRule gridRule) {
        this.gridRule = gridRule;
        this.currentOp = null;
        // Clearing lastWidth and currentOp makes the next apply call the listener even at an
        // unchanged width.
        this.lastWidth = -1;
    }

    public boolean applyBreakPoints(int[] sizes, ResponsiveState state, boolean force) {
        GridRule rule = this.gridRule;
        if (rule == null || rule.ops.isEmpty()) {
            return false;
        }
        if (state == null) {
            state = container.getResponsiveState();
        }
        int width = 0;
        if ("component".equals(rule.type)) {
            // For a "component" rule a positive sizes[0] wins, and otherwise the view's measured
            // width is used.
            width = sizes != null && sizes.length > 0 && sizes[0] > 0 ? sizes[0] : view.getMeasuredWidth();
        } else if (state != null && state.gridSystem != null) {
            width = state.gridSystem.windowWidth;
        } else if (state != null) {
            width = state.windowWidth;
        }
        // Any other source that yields 0 falls back to the view's laid-out width; with 0 there
        // too, nothing is picked.
        if (width <= 0) {
            width = view.getWidth();
        }
        if (width <= 0) {
            return false;
        }
        // 1080px at density 2.625 is about 411dp: it passes the 200dp level and stops at 524dp, so
        // level 2 is picked.
        float widthDp = width / context.getResources().getDisplayMetrics().density;
        GridOp picked = null;
        for (GridOp op : rule.ops) {
            if (op == null || op.breakPoint == null) {
                continue;
            }
            // picked is set before the test, so a width beyond every level keeps the last, widest
            // op.
            picked = op;
            if (widthDp < op.breakPoint.value) {
                break;
            }
        }
        // Without force, a call repeats only when the op or the pixel width changed, since the
        // layout sent carries the width.
        if (picked == null || (!force && picked == currentOp && width == lastWidth)) {
            return false;
        }
        currentOp = picked;
        lastWidth = width;
        GridCell cell = picked.breakPoint;
        // A fresh GridOp carries this width's layout to the listener without writing into the
        // rule's own op.
        GridOp change = new GridOp();
        change.breakPoint = cell;
        change.gridPair = picked.gridPair;
        change.gridChild = picked.gridChild;
        // The column count is at least 1, and the cell margin serves as both side margins.
        change.gridLayout = new GridLayoutInfo(width, cell.level, cell.value, Math.max(1, cell.column), cell.gutter, cell.margin, cell.margin);
        if (rule.breakPointChangeListener != null) {
            rule.breakPointChangeListener.onBreakPointChange(change);
        }
        return true;
    }
}
