/*
 * Equalizes the widths of the blank view's two center buttons once layout has measured them,
 * acting as a global-layout listener. It acts only when both buttons exist and at least one has a
 * positive width, then removes itself from button2's view tree observer, so it keeps firing on
 * later layouts until then. The side margin and spacing passed in decide how much of the layout
 * width is free for the row.
 */
package com.torviria.widget.blank;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public final class CenterButtonLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final VBlankView blankView;
    public final int margin;
    public final int spacing;

    public CenterButtonLayoutListener(VBlankView vBlankView, int margin, int spacing) {
        this.blankView = vBlankView;
        this.margin = margin;
        this.spacing = spacing;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        VBlankView vblankview = this.blankView;
        if (vblankview.mCenterOperate != null && vblankview.mCenterOperate1 != null) {
            View button = vblankview.mCenterOperate.button;
            View button2 = vblankview.mCenterOperate1.button;
            int firstWidth = button.getWidth();
            int secondWidth = button2.getWidth();
            // If only the second button has a width, the listener is still removed, without any
            // resizing.
            if (firstWidth > 0 || secondWidth > 0) {
                int sideMargin = margin;
                int doubleMargin = sideMargin * 2;
                int margin = this.spacing;
                // Give both center buttons the same width, capped at half of the row's free space.
                if (firstWidth > 0 && (secondWidth != firstWidth || doubleMargin + margin + firstWidth + secondWidth > vblankview.mBlankLayout.getWidth())) {
                    // Worked example: a layout width of 1000, margin 40 and spacing 20 give
                    // maxWidth (1000 - 80 - 20) / 2 = 450; widths 300 and 360 both become 360,
                    // while 500 and 400 are both capped at 450.
                    int maxWidth = ((vblankview.mBlankLayout.getWidth() - doubleMargin) - margin) / 2;
                    if (maxWidth > firstWidth && maxWidth > secondWidth) {
                        int width = Math.max(firstWidth, secondWidth);
                        ViewGroup.LayoutParams lp = button2.getLayoutParams();
                        lp.width = width;
                        button2.setLayoutParams(lp);
                        ViewGroup.LayoutParams lp2 = button.getLayoutParams();
                        lp2.width = width;
                        button.setLayoutParams(lp2);
                    } else {
                        vblankview.mCenterOperate.setStyle(maxWidth);
                        vblankview.mCenterOperate1.setStyle(maxWidth);
                        ViewGroup.LayoutParams lp3 = button.getLayoutParams();
                        lp3.width = maxWidth;
                        button.setLayoutParams(lp3);
                        ViewGroup.LayoutParams lp4 = button2.getLayoutParams();
                        lp4.width = maxWidth;
                        button2.setLayoutParams(lp4);
                    }
                }
                button2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }
}
