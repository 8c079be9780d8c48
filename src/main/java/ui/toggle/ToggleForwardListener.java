/*
 * Forwards each BbkMoveBoolButton check change unchanged to a ViewCheckCallback; callback must be
 * non-null, because it is called without a check.
 */
package ui.toggle;

import android.widget.BbkMoveBoolButton;

public final class ToggleForwardListener
        implements BbkMoveBoolButton.OnCheckedChangeListener {

    public final ViewCheckCallback callback;

    public ToggleForwardListener(ViewCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCheckedChanged(BbkMoveBoolButton button, boolean checked) {
        callback.onCheckedChanged(button, checked);
    }
}
