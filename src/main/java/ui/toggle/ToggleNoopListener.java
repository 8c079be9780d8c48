/*
 * Listens for BbkMoveBoolButton check changes but forwards nothing; the held RenderHelper is only
 * read and null-checked on each change.
 */
package ui.toggle;

import android.widget.BbkMoveBoolButton;

import app.render.RenderHelper;

public final class ToggleNoopListener implements BbkMoveBoolButton.OnCheckedChangeListener {
    public final RenderHelper listener;

    public ToggleNoopListener(RenderHelper listener) {
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(BbkMoveBoolButton button, boolean checked) {
        RenderHelper listener = this.listener;
        if (listener != null) {
            listener.getClass();
        }
    }
}
