/*
 * Deprecated alias under an older package name that forwards each constructor to the same-named
 * divider superclass; the two-argument form passes a style attribute of 0.
 */
package com.vivo.common.widget.components.divider;

import android.content.Context;
import android.util.AttributeSet;

@Deprecated
public class VDivider extends com.torviria.widget.components.divider.VDivider {

    public VDivider(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VDivider(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
