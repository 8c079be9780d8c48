/*
 * Mixin that satisfies GridContainer by forwarding each call, with arguments and results
 * unchanged, to the container that getGridContainer returns. An implementer supplies only
 * getGridContainer, and may also implement BreakPointListener to be reported as its own breakpoint
 * listener. getGridContainer is called afresh on every forwarded call, so swapping what it returns
 * redirects all later calls. A null return makes any forwarded call throw NullPointerException.
 */
package app.grid;

import android.content.res.Configuration;

import app.grid2.BreakPointListener;
import app.rule.GridRule;
import app.rule.GridRuleHost;

public interface GridContainerDelegate extends GridContainer, GridRuleHost {

    /**
     * Bar height, indent and offset are read from the inner container on every call and are never
     * cached here.
     */
    @Override
    default int getCalculateBarHeight() {
        return this.getGridContainer().getCalculateBarHeight();
    }

    @Override
    default int getGridIndent() {
        return this.getGridContainer().getGridIndent();
    }

    @Override
    default boolean getIsDisplayCutout() {
        return this.getGridContainer().getIsDisplayCutout();
    }

    @Override
    default int getOffset() {
        return this.getGridContainer().getOffset();
    }

    /**
     * This interface keeps no controller or state of its own, so both getters return whatever the
     * inner container holds at call time.
     */
    @Override
    default ResponsiveGridController getBaseStateManager() {
        return this.getGridContainer().getBaseStateManager();
    }

    @Override
    default ResponsiveState getResponsiveState() {
        return this.getGridContainer().getResponsiveState();
    }

    @Override
    default void setCardStyle(final boolean b) {
        this.getGridContainer().setCardStyle(b);
    }

    @Override
    default void setOffset(final int n) {
        this.getGridContainer().setOffset(n);
    }

    @Override
    default void setUseDisplayCutout(final boolean b) {
        this.getGridContainer().setUseDisplayCutout(b);
    }

    @Override
    default void setGridIndent(final boolean b) {
        this.getGridContainer().setGridIndent(b);
    }

    @Override
    default void setGridIndentListener(final GridIndentListener gridIndentListener) {
        this.getGridContainer().setGridIndentListener(gridIndentListener);
    }

    /**
     * The refresh runs entirely inside the inner container, and this interface adds no work before
     * or after it.
     */
    @Override
    default void refreshGrid() {
        this.getGridContainer().refreshGrid();
    }

    @Override
    default int getIndentType() {
        return this.getGridContainer().getIndentType();
    }

    @Override
    default void setIndentType(final int n) {
        this.getGridContainer().setIndentType(n);
    }

    @Override
    default void setIndentStyle(final int n) {
        this.getGridContainer().setIndentStyle(n);
    }

    @Override
    default int getFoldPageMargin() {
        return this.getGridContainer().getFoldPageMargin();
    }

    @Override
    default void setFoldPageMargin(final int n) {
        this.getGridContainer().setFoldPageMargin(n);
    }

    @Override
    default boolean isFullColumn() {
        return this.getGridContainer().isFullColumn();
    }

    @Override
    default void setFullColumn(final boolean b) {
        this.getGridContainer().setFullColumn(b);
    }

    @Override
    default boolean isSplitScreen() {
        return this.getGridContainer().isSplitScreen();
    }

    @Override
    default void setSplitScreen(final boolean b) {
        this.getGridContainer().setSplitScreen(b);
    }

    @Override
    default boolean isLeftSplitScreen() {
        return this.getGridContainer().isLeftSplitScreen();
    }

    @Override
    default void setLeftSplitScreen(final boolean b) {
        this.getGridContainer().setLeftSplitScreen(b);
    }

    @Override
    default void setCustomResponsiveState(final ResponsiveState responsiveState) {
        this.getGridContainer().setCustomResponsiveState(responsiveState);
    }

    @Override
    default int getCustomDefaultIndent() {
        return this.getGridContainer().getCustomDefaultIndent();
    }

    @Override
    default void setCustomDefaultIndent(final int n) {
        this.getGridContainer().setCustomDefaultIndent(n);
    }

    /**
     * The rule goes to the inner container and getGridRule reads from the same place, so a rule
     * bound before getGridContainer changes target may not be seen afterwards.
     */
    @Override
    default void bindGridRule(final GridRule gridRule) {
        this.getGridContainer().bindGridRule(gridRule);
    }

    @Override
    default GridRule getGridRule() {
        return this.getGridContainer().getGridRule();
    }

    /**
     * Both overloads pass configuration, state and reason through untouched, including null, and
     * return the inner container's boolean.
     */
    @Override
    default boolean filterBreakPoint(final int breakPointFlag, final Configuration configuration, final ResponsiveState state, final Object reason) {
        return this.getGridContainer().filterBreakPoint(breakPointFlag, configuration, state, reason);
    }

    @Override
    default boolean filterBreakPoint(final int[] sizes, final Configuration configuration, final ResponsiveState state, final Object reason) {
        return this.getGridContainer().filterBreakPoint(sizes, configuration, state, reason);
    }

    @Override
    default boolean isSystemIndentSupport() {
        return this.getGridContainer().isSystemIndentSupport();
    }

    /** The host itself when it listens to breakpoints, else none. */
    @Override
    default BreakPointListener getBreakPointChangeListener() {
        return this instanceof BreakPointListener ? (BreakPointListener) this : null;
    }

    /**
     * Left abstract here, and it must return a non-null container whenever any of the defaults
     * above runs.
     */
    @Override
    GridContainer getGridContainer();
}
