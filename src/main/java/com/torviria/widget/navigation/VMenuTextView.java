package com.torviria.widget.navigation;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torviria.core.utils.TextShrinkSpec;

import app.sps.DisplayUtils;
import app.ui.text.ConfigReader;
import app.util.ViewFinder;

/**
 * TextView that queues a task on its own message queue after a configuration change and after any
 * non-empty text is set, so the work runs once the new state is in place.
 */
public class VMenuTextView extends TextView {
    public TextShrinkSpec menuItemListener;
    public int navMenuItemWidth;
    public float navMenuItemMinWidth;

    public VMenuTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VMenuTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Posted rather than run inline so it runs after the configuration change has been applied
        // to this view.
        this.post(this::fitText);
    }

    public void setNavMenuItemWidth(int navMenuItemWidth) {
        this.navMenuItemWidth = navMenuItemWidth;
    }

    @Override
    public final void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        // Null or empty text posts nothing.
        if (text != null && text.length() != 0) {
            this.post(this::fitText);
        }
    }

    /** Fits the label on one line into the item's width, from the item text size (sp) down. */
    private void fitText() {
        // Zero marks the size as not yet read, so the lookup runs once per view.
        if (navMenuItemMinWidth == 0.0F) {
            boolean isPad = ViewFinder.isDeviceType("tablet") && DisplayUtils.isPad(getContext());
            int resId = isPad ? R.dimen.origin_navigation_item_inactive_text_size_pad_rom16
                    : R.dimen.origin_navigation_item_inactive_text_size_rom14;
            navMenuItemMinWidth = getResources().getDimension(resId) / getResources().getDisplayMetrics().scaledDensity;
        }
        TextShrinkSpec config = new TextShrinkSpec(1.0F, navMenuItemMinWidth, 1.0F, true);
        menuItemListener = config;
        // The width is read on every run, so a later setNavMenuItemWidth is picked up.
        config.fitWidth = navMenuItemWidth;
        config.fontScaleLimit = 4;
        ConfigReader.applyTextSize(this, config);
    }
}
