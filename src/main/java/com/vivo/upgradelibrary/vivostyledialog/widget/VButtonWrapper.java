/*
 * Wraps the library button as a ButtonWrapper and passes each call through to it.
 */
package com.vivo.upgradelibrary.vivostyledialog.widget;

import android.view.View;
import android.widget.TextView;

import com.torviria.widget.button.VButton;

public final class VButtonWrapper implements ButtonWrapper {

    private VButton button;

    public VButtonWrapper(VButton button) {
        this.button = button;
    }

    @Override
    public final View getView() {
        return button;
    }

    @Override
    public final TextView getTextView() {
        // Returns the button's inner text view, not the button itself, which getView returns.
        return button.getButtonTextView();
    }

    @Override
    public final void setTextColor(int color) {
        // One color drives both the text and the outline, so the two always match.
        button.setTextColor(color);
        button.setStrokeColor(color);
    }

    @Override
    public void setFollowColor(boolean followColor) {
        button.setFollowColor(followColor);
    }

    @Override
    public void setDrawType(int drawType) {
        button.setDrawType(drawType);
    }
}
