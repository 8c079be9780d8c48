/*
 * Lays out one popup list item as a RelativeLayout themed according to ReflectUtils.isOverSeas().
 * It finds its item_divider child after inflation, moves the selection highlight's top below that
 * divider while the divider is visible, and on configuration changes posts a delayed message with
 * what 100 to the handler given through setHandler, if there is one.
 */
package com.torviria.widget.popup;

import app.util2.ReflectUtils;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.torviria.core.utils.ThemeVersionUtils;

import app.sps.DisplayUtils;

public class VListItemView extends RelativeLayout implements AbsListView.SelectionBoundsAdjuster {
    public Handler handler;
    public View dividerView;

    public VListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The style is wrapped into the context before super runs, so this view is built with
        // either the overseas or the common item theme.
        super(new ContextThemeWrapper(context, ReflectUtils.isOverSeas() ? R.style.VListPopupWindowItemStyleOverSeas_Vos7_0 : R.style.VListPopupWindowItemStyleCommon), attrs, defStyleAttr, 0);
        ThemeVersionUtils.setViewVersion(this, true, "6.0.1.0");
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Children only exist after inflation; this stays null if the layout has no item_divider,
        // which the selection-bounds check tolerates.
        this.dividerView = findViewById(R.id.item_divider);
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Replace any pending notification so the handler sees one message per burst of changes.
        if (this.handler != null) {
            Message obtainMessage = this.handler.obtainMessage(100);
            this.handler.removeMessages(obtainMessage.what);
            // Two changes 40 ms apart leave one message, delivered 100 ms after the second.
            this.handler.sendMessageDelayed(obtainMessage, 100L);
        }
    }

    @Override
    public final void adjustListItemSelectionBounds(Rect rect) {
        View view = this.dividerView;
        // Keep the visible divider outside the selection highlight.
        if (view != null && view.getVisibility() == View.VISIBLE) {
            LayoutParams layoutParams = (LayoutParams) this.dividerView.getLayoutParams();
            // Only the top moves: with height 2, topMargin 4 and bottomMargin 4, a top of 0
            // becomes 10.
            rect.top = (rect.top + this.dividerView.getHeight()) + layoutParams.topMargin + layoutParams.bottomMargin;
        }
    }
}
