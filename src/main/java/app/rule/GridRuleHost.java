package app.rule;

import app.grid.GridContainer;

/** A view that lays itself out by a grid container it owns. */
public interface GridRuleHost {
    GridContainer getGridContainer();
}
