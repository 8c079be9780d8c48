package com.vivo.upgradelibrary.upmode.appdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView capped at MAX_HIGH dp; the pixel cap is computed once on first measure and cached.
 */
public class MaxHeightScrollView extends ScrollView {
    // 最大高度（dp）
    private float MAX_HIGH = 253;
    private int maxHeight;

    /**
     * MaxHeightScrollView
     * @param context context
     */
    public MaxHeightScrollView(Context context) {
        this(context, null);
    }

    /**
     * MaxHeightScrollView
     * @param context context
     * @param attrs attrs
     */
    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * MaxHeightScrollView
     * @param context context
     * @param attrs attrs
     * @param defStyle defStyle
     */
    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Convert dp to px.
     *
     * @param context context
     * @param dp dp
     * @return dp convert to px
     */
    public int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to nearest: 253dp at density 2.75 is 695.75 + 0.5, giving 696px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * onMeasure
     * @param widthMeasureSpec widthMeasureSpec
     * @param heightMeasureSpec heightMeasureSpec
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int hsize = MeasureSpec.getSize(heightMeasureSpec);
        if (maxHeight == 0) {
            maxHeight = dp2px(getContext(), MAX_HIGH);
        }
        // When the parent offers less than the cap, its spec is used unchanged; otherwise height
        // becomes AT_MOST the cap, so short content still wraps.
        if (hsize < maxHeight) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int maxHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, maxHeightSpec);
        }
    }
}
