/*
 * Builds a GridRule from five preset breakpoint levels, ordered by ascending width limit. The span
 * of three of these levels can be overridden before build() hands them out. Each level pairs a
 * cell (level, width limit in dp, columns, a gutter of 8 and a margin) with a pair whose first
 * value, the span, starts at the full column count. build() stamps the adapter and reference
 * strings onto every cell and uses the reference as the rule's type.
 */
package app.rule;

import androidx.viewpager2.widget.GridPair;

import app.grid.GridMarginsLarge;
import app.grid.GridMarginsMedium;
import app.grid.GridMarginsXLarge;
import app.grid2.GridCell;
import app.grid2.GridOp;

/**
 * Builds a GridRule from a view's grid attributes (GridManager): five levels, 1 (up to 200dp),
 * 2 (524dp), 4 (920dp), 8 and 16 (2400dp), each a cell with the standard columns, gutter and
 * margin and a span pair the attributes fill.
 */
public final class GridRuleBuilder {
    /**
     * The declaration order here is also the order build() adds the levels, and GridRuleHolder
     * picks the first level whose limit exceeds the width. For example, 600dp passes 200 and 524
     * and stops at level 4 (920). Levels 8 and 16 share the 2400 limit, so under 2400dp the search
     * stops at level 8 and only reaches level 16 at 2400dp or wider.
     */
    public final GridOp defaultOp = level(1, 200, 2, 8);
    public final GridOp smallOp = level(2, 524, 4, GridMarginsMedium.mediumIndent);
    public final GridOp mediumOp = level(4, 920, 8, GridMarginsLarge.largeIndent);
    public final GridOp largeOp = level(8, 2400, 12, GridMarginsXLarge.xLargeIndent);
    public final GridOp xLargeOp = level(16, 2400, 12, GridMarginsXLarge.xLargeIndent);
    public String adapter;
    public String reference;

    private static GridOp level(int level, int maxWidthDp, int columns, int margin) {
        GridCell cell = new GridCell();
        cell.level = level;
        cell.value = maxWidthDp;
        cell.column = columns;
        cell.gutter = 8;
        cell.margin = margin;
        GridPair pair = new GridPair(1);
        pair.first = columns;
        GridOp op = new GridOp();
        op.breakPoint = cell;
        op.gridPair = pair;
        return op;
    }

    public void setAdapter(String adapter) {
        this.adapter = adapter;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    /**
     * Only levels 2, 4 and 8 have span setters; levels 1 and 16 keep their full-column span.
     */
    public void setSmallSpan(int span) {
        smallOp.gridPair.first = span;
    }

    public void setMediumSpan(int span) {
        mediumOp.gridPair.first = span;
    }

    public void setLargeSpan(int span) {
        largeOp.gridPair.first = span;
    }

    /**
     * Adds the same GridOp objects on every call rather than copies, so two built rules share
     * their levels, and a later span or adapter change reaches both.
     */
    public GridRule build() {
        GridRule rule = new GridRule();
        rule.type = reference;
        GridOp[] ops = {defaultOp, smallOp, mediumOp, largeOp, xLargeOp};
        for (GridOp op : ops) {
            op.breakPoint.adapter = adapter;
            op.breakPoint.reference = reference;
            rule.ops.add(op);
        }
        return rule;
    }
}
