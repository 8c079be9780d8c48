/*
 * Stands in for another view by taking that view's last measured size exactly and drawing it onto
 * its own canvas.
 */
package com.torviria.widget.search;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class FakeView extends View {
    public View fakedView;

    public FakeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFakedView(View mFakedView) {
        this.fakedView = mFakedView;
    }

    public View getFakeView() {
        return fakedView;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // fakedView must be set before the first measure pass, because only onDraw checks it for
        // null.
        int w = MeasureSpec.makeMeasureSpec(fakedView.getMeasuredWidth(), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(fakedView.getMeasuredHeight(), MeasureSpec.EXACTLY);
        super.onMeasure(w, h);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (fakedView != null) {
            // Renders the other view's own drawing onto this view's canvas.
            fakedView.draw(canvas);
        }
    }
}
