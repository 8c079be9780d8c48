package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The dialog's list (single/multi choice items). {@link #initialPaddingTop} and
 * {@link #initialPaddingBottom} keep the top and bottom padding it was inflated with, so the
 * dialog can restore them beside a title or buttons.
 */
public class RecycleListView extends ListView {
    /**
     * Set once in the constructor; later setPadding calls leave these values unchanged.
     */
    public final int initialPaddingTop;
    public final int initialPaddingBottom;
    public boolean needSpecialMeasure = true;

    public RecycleListView(Context context) {
        this(context, null);
    }

    public RecycleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read after super() has applied the XML attributes, so these hold the padding the list
        // was inflated with.
        this.initialPaddingTop = getPaddingTop();
        this.initialPaddingBottom = getPaddingBottom();
    }

    public void setNeedSpecialMeasure(boolean needSpecialMeasure) {
        this.needSpecialMeasure = needSpecialMeasure;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Inside the dialog's scroll area a list gets unbounded height: measure it at full height
        // then (a ListView alone measures one row).
        if (this.needSpecialMeasure && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // MeasureSpec keeps the mode in its top two bits, so the size must fit in the
            // remaining 30. MAX_VALUE >> 2 fits, and AT_MOST lets the list measure every row up to
            // that height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
