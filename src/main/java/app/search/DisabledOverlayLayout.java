/*
 * A linear layout that, after drawing its normal content, paints the host's disable background
 * over its whole drawing rect while the view is disabled, using the host's shared scratch rect for
 * the bounds.
 */
package app.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

/**
 * Layout that draws the host's disable background over itself while disabled.
 */
public final class DisabledOverlayLayout extends LinearLayout {
    public final SearchViewImpl host;

    public DisabledOverlayLayout(SearchViewImpl host, Context context) {
        super(context);
        this.host = host;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An enabled layout draws nothing extra, and a null background skips the overlay.
        if (!isEnabled()) {
            SearchViewImpl h = this.host;
            getDrawingRect(h.tempRect);
            if (h.disableBackground != null) {
                h.disableBackground.setBounds(h.tempRect);
                h.disableBackground.draw(canvas);
            }
        }
    }
}
