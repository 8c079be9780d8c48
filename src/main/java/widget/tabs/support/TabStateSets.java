package widget.tabs.support;

/**
 * These arrays are shared static instances. Callers must never modify their contents.
 */
public abstract class TabStateSets {
    public static final int[] stateSelected = {android.R.attr.state_selected};

    public static final int[] statePressed = {android.R.attr.state_pressed};

    public static final int[] stateSelectedPressed = {android.R.attr.state_selected, android.R.attr.state_pressed};
}
