/*
 * A text view for blank pages that takes its text color from its own VBlankTextViewTextColor
 * attribute and then applies a shared text style.
 */
package com.torviria.widget.blank;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torviria.core.utils.ViewUtils;

public class VBlankTextView extends TextView {

    public VBlankTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    public VBlankTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        int uiMode = context.getResources().getConfiguration().uiMode;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.VBlankTextView);
        // A resource id of 0 means the attribute was not given, so the color set through the base
        // TextView attributes stays.
        int resourceId = obtainStyledAttributes.getResourceId(R.styleable.VBlankTextView_VBlankTextViewTextColor, 0);
        if (resourceId != 0) {
            setTextColor(getContext().getResources().getColor(resourceId));
        }
        // Recycling hands the array back after its last read; it must not be read after this.
        obtainStyledAttributes.recycle();
        ViewUtils.applyTextStyle(this);
    }

    /**
     * Ignores its argument.
     */
    @Deprecated
    public void setHasSetCustomGravity(boolean hasSetCustomGravity) {
    }
}
