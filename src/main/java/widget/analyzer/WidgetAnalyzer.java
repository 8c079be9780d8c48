/*
 * Adds no behavior; its one constructor only passes the parent on to the superclass.
 */
package widget.analyzer;

public final class WidgetAnalyzer extends androidx.constraintlayout.core.widgets.analyzer.b_2 {
    public WidgetAnalyzer(androidx.constraintlayout.core.widgets.analyzer.f_2 parent) {
        super(parent);
    }
}
