package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;

/** The message row of a dialog's content list (message1). */
public class VDialogContentMessageTextView extends VCustomTextView {
    public VDialogContentMessageTextView(Context context) {
        // Chains to the two-argument constructor with no attributes, so both paths share one
        // setup.
        this(context, null);
    }

    public VDialogContentMessageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
