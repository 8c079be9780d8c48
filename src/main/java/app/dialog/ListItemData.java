/*
 * One list row: its label and whether it is currently selected.
 */
package app.dialog;

public final class ListItemData {
    public String text;
    public boolean selected;
}
