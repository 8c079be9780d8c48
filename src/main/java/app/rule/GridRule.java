package app.rule;

import java.util.ArrayList;

import app.grid2.BreakPointListener;
import app.grid2.GridOp;

/**
 * A responsive grid rule: one GridOp a breakpoint level (its cell holds the level's width,
 * columns, gutter and margin; its gridPair the span a view takes). type "window" follows the
 * window's width, "component" the size of the view it is bound to. The listener hears each
 * breakpoint the rule's container picks.
 */
public class GridRule {
    public String name;
    public String type;
    public int defaultLevel;
    /**
     * GridRuleHolder walks these in list order and stops at the first whose cell width exceeds the
     * measured width, so ops must be added from narrowest to widest.
     */
    public final ArrayList<GridOp> ops = new ArrayList<>();
    public final ArrayList<Object> extraRules = new ArrayList<>();
    public BreakPointListener breakPointChangeListener;

    public void setBreakPointChangeListener(BreakPointListener listener) {
        this.breakPointChangeListener = listener;
    }

    /**
     * No null check here; the holder skips null ops and ops without a breakPoint.
     */
    public static void addRule(GridRule rule, GridOp op) {
        rule.ops.add(op);
    }
}
