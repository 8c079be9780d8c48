package app.rule;

/**
 * A responsive grid rule: the margins and columns a view follows at each breakpoint. Grid
 * containers are rules too (GridContainer extends it); its members come in with their callers.
 */
public interface GridRule {
}
