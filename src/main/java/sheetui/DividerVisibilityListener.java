package sheetui;

/** Told when a sheet's title divider is shown or hidden. */
public interface DividerVisibilityListener {
}
