/*
 * Wraps a plain TextView as a ButtonWrapper; only the text color can change.
 */
package com.vivo.upgradelibrary.vivostyledialog.widget;

import android.view.View;
import android.widget.TextView;

public final class TextButtonWrapper implements ButtonWrapper {
    private TextView textView;

    public TextButtonWrapper(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final View getView() {
        return textView;
    }

    @Override
    public final TextView getTextView() {
        return textView;
    }

    @Override
    public final void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * Left empty, so color-follow and draw-type calls through ButtonWrapper have no effect on a
     * plain TextView.
     */
    @Override
    public void setFollowColor(boolean followColor) {

    }

    @Override
    public void setDrawType(int drawType) {

    }
}
