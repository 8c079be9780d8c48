/*
 * Marks a CircleButton text view as selected when its measured text is wider than the room it has,
 * and clears the flag otherwise. Mode 0 checks refuseText and any other mode checks countText.
 */
package com.vivo.walkietalkie.biz_common.ui;

public final class CircleButtonTextFitter implements Runnable {
    public final int mode;
    public final CircleButton button;

    public CircleButtonTextFitter(CircleButton button, int mode) {
        this.mode = mode;
        this.button = button;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                CircleButton view = button;
                // measureText measures the string in the view's current paint. getWidth is 0 until
                // the view has been laid out, so before layout any non-empty text counts as
                // overflowing.
                float text = view.refuseText.getPaint().measureText(view.refuseText.getText().toString());

                int width = view.refuseText.getWidth();
                int paddingStart = view.refuseText.getPaddingStart();
                // Padding is subtracted only for refuseText. For example, 120 px of text in a 130
                // px view with 8 px padding on each side leaves 114 px, so the view is selected.
                int availableWidth = width - paddingStart - view.refuseText.getPaddingEnd();
                if (text > (float) availableWidth) {
                    view.refuseText.setSelected(true);
                } else {
                    view.refuseText.setSelected(false);
                }
                return;
            }
            default: {
                CircleButton view = button;
                float text = view.countText.getPaint().measureText(view.countText.getText().toString());

                // countText is compared with its full width, padding included.
                int width = view.countText.getWidth();
                if (text > (float) width) {
                    view.countText.setSelected(true);
                } else {
                    view.countText.setSelected(false);
                }
                return;
            }
        }
    }
}
