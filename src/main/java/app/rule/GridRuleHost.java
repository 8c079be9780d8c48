package app.rule;

import app.grid.GridContainer;
import app.grid2.BreakPointListener;

/** A view that lays itself out by a grid container it owns. */
public interface GridRuleHost {
    /**
     * GridRuleHolder falls back to this container's responsive state when no state is passed.
     */
    GridContainer getGridContainer();

    void bindGridRule(GridRule gridRule);

    BreakPointListener getBreakPointChangeListener();

    GridRule getGridRule();
}
