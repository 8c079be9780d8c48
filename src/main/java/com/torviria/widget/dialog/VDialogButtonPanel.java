package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.dialog.DeviceConfig;

/**
 * The row of dialog buttons (buttonbarPanel). In split-screen the buttons stack vertically; the
 * split state is re-checked after each configuration change.
 */
public class VDialogButtonPanel extends LinearLayout {
    public int dialogType = 0;
    public boolean fullScreenStyle = true;
    /** The split-screen state last applied. */
    public boolean splitScreenLayout = false;

    public VDialogButtonPanel(Context context) {
        this(context, null);
    }

    public VDialogButtonPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read at construction so that the first configuration change has a state to compare
        // against.
        this.splitScreenLayout = DeviceConfig.isSplitScreenLayout(splitStateContext(this));
    }

    /** The context whose window configuration decides the split state. */
    public static Context splitStateContext(VDialogButtonPanel panel) {
        return panel.getContext();
    }

    public void setDialogType(int type) {
        this.dialogType = type;
    }

    public void setFullScreenStyle(boolean fullScreenStyle) {
        this.fullScreenStyle = fullScreenStyle;
    }

    @Override
    protected void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Read from the context's current configuration, not from newConfig.
        boolean split = DeviceConfig.isSplitScreenLayout(splitStateContext(this));
        if (split != this.splitScreenLayout) {
            this.splitScreenLayout = split;
            // A new layout is requested only when the split state flips; other configuration
            // changes cost nothing here.
            requestLayout();
        }
    }
}
