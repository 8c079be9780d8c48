/*
 * Adapts ToggleCallback to one of two targets chosen by mode: mode 0 forwards both calls to a
 * ViewCheckCallback, passing the button as the view.
 */
package ui.toggle;

import app.render.RenderHelper;

import com.torviria.widget.components.switches.VMoveBoolButton;

public final class ToggleCallbackAdapter implements ToggleCallback {
    public final int mode;
    public final Object target;

    public ToggleCallbackAdapter(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onCheckedChanged(VMoveBoolButton button, boolean checked) {
        // Mode 0 needs a ViewCheckCallback target, or the cast throws ClassCastException.
        switch (mode) {
            case 0:
                ((ViewCheckCallback) target).onCheckedChanged(button, checked);
                return;
            // Any other mode casts target to RenderHelper and forwards nothing; a null target
            // passes, while a target of another type throws.
            default: {
                RenderHelper listener = (RenderHelper) target;
                if (listener != null) {
                    listener.getClass();
                }
                return;
            }
        }
    }

    @Override
    public void onCheckStateSettled(boolean checked) {
        switch (mode) {
            case 0:
                ((ViewCheckCallback) target).onCheckStateSettled(checked);
                return;
            default: {
                RenderHelper listener = (RenderHelper) target;
                if (listener != null) {
                    listener.getClass();
                }
                return;
            }
        }
    }
}
