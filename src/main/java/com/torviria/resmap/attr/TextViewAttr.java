package com.torviria.resmap.attr;

import android.widget.TextView;

/** The resource-map attributes of a TextView: besides the box, its global text colour resource. */
public class TextViewAttr extends BaseViewAttr {
    /** The colour resource re-applied as the text colour on configuration changes (0: none). */
    public int globalTextColorRes = 0;

    public TextViewAttr(TextView view) {
        super(view);
    }

    public void setGlobalTextColor(int colorRes) {
        // The id is stored even when it is 0. That stops the colour being re-applied but leaves
        // the current text colour as it is.
        this.globalTextColorRes = colorRes;
        if (colorRes != 0) {
            ((TextView) this.view).setTextColor(this.view.getResources().getColor(colorRes, this.view.getContext().getTheme()));
        }
    }
}
