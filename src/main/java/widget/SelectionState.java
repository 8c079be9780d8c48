/*
 * A mutable holder for a selected index and a widget type, whose toString reports both values.
 */
package widget;

public final class SelectionState {
    public int selectedIndex;
    public int widgetType;

    public final String toString() {
        return "Current select index is " + this.selectedIndex + ", widget Type is " + this.widgetType;
    }
}
