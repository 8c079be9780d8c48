/*
 * Deprecated alias under an older package name that forwards each constructor unchanged to the
 * same-named progress bar superclass, including its two-argument constructor.
 */
package com.vivo.common.widget.components.progress;

import android.content.Context;
import android.util.AttributeSet;

@Deprecated
public class VProgressBar extends com.torviria.widget.components.progress.VProgressBar {

    public VProgressBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public VProgressBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
