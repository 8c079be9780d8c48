/*
 * Single-line popup label for the fast scroller, ellipsized in the middle, whose background
 * follows dynamic theme colors. The int mode chooses the theming path, and updateBackground reruns
 * on each visibility change.
 */
package com.torviria.widget.scrollbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.torviria.core.utils.PopupBackground;
import com.torviria.core.utils.ViewUtils;
import com.torviria.core.utils.DynamicColorUtils;

import app.fastscroll.ThemeColorApplier;

import app.util2.ReflectUtils;

public class VPopupTextView extends TextView {
    public PopupBackground background;
    public final Context context;
    public final int mode;
    /**
     * Not assigned in this class, so it stays 0 unless it is set from outside.
     */
    public int backgroundColor;

    public VPopupTextView(Context context, int mode) {
        super(context);
        setEllipsize(TextUtils.TruncateAt.MIDDLE);
        setIncludeFontPadding(false);
        setSingleLine(true);
        // The pixel dimension is applied with COMPLEX_UNIT_PX so it is not scaled a second time.
        float textSize = context.getResources().getDimensionPixelSize(com.torviria.widget.scrollbar.R.dimen.vfastscroll_popupview_text_size_rom13_5);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        ViewUtils.applyTextStyle(this);
        ReflectUtils.setLayerType(View.LAYER_TYPE_NONE, this);
        this.context = context;
        this.mode = mode;
    }

    public final void updateBackground() {
        int color;
        Context context = this.context;
        // Mode 2 reads a theme color and keeps one PopupBackground, passing backgroundColor to its
        // b method after the first creation. Mode 1 only registers a theme listener, and other
        // modes change nothing.
        if (this.mode == 2) {
            DynamicColorUtils.addListener(context, true, new ThemeColorApplier(this, 0), 0);
            color = DynamicColorUtils.getColor(context, 100, true, 3);

            if (this.background != null) {
                PopupBackground localBackground = this.background;
                localBackground.b(backgroundColor);
            } else {
                this.background = new PopupBackground(backgroundColor, color, 0, 0);
            }
            setBackground(this.background);
        } else if (this.mode == 1) {
            DynamicColorUtils.addListener(context, true, new ThemeColorApplier(this, 1), 0);
        }
    }

    @Override
    public final void onVisibilityChanged(View view, int visibility) {
        super.onVisibilityChanged(view, visibility);
        // Runs on every visibility change, so addListener is called each time.
        updateBackground();
    }
}
