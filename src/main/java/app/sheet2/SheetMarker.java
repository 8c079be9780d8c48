/*
 * Empty interface with no members; implementing it adds no behavior.
 */
package app.sheet2;

public interface SheetMarker {
}
