/*
 * Gives access to an item's ViewEventSource check control.
 */
package app.sideslip.animation;

public interface EditControlProvider {
    ViewEventSource getEditControl();
}
