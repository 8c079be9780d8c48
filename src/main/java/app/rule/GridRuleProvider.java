package app.rule;

/** A view that follows a grid rule and hands it out. */
public interface GridRuleProvider {
    /**
     * The rule whose ops a GridRuleHolder walks in list order.
     */
    GridRule getGridRule();
}
