/*
 * Extends TextView and declares onConfigurationChanged final, so subclasses cannot override it.
 */
package com.torviria.widget.vlinearmenu;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.TextView;

public class VMenuTextView extends TextView {
    public VMenuTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public VMenuTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * The method only calls TextView's handling and changes nothing beyond sealing it against
     * overriding.
     */
    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }
}
