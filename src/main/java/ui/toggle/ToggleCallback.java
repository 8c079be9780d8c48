/*
 * Receives VMoveBoolButton check changes; onCheckStateSettled defaults to doing nothing.
 */
package ui.toggle;

import com.torviria.widget.components.switches.VMoveBoolButton;

public interface ToggleCallback {

    void onCheckedChanged(VMoveBoolButton button, boolean checked);

    default void onCheckStateSettled(boolean checked) {
    }
}
