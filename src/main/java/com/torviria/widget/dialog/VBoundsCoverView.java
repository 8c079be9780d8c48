package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A transparent view laid over the dialog's top scroll area. The dialog shows it while the area
 * scrolls and hands its touches to the slide-to-dismiss gesture.
 */
public class VBoundsCoverView extends View {
    public VBoundsCoverView(Context context) {
        this(context, null);
    }

    public VBoundsCoverView(Context context, AttributeSet attrs) {
        // There is no drawing or touch code of its own; the dialog drives its visibility and
        // touches.
        super(context, attrs);
    }
}
