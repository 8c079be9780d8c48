package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A dialog text row that tells a listener after each layout how many lines its text took, so the
 * dialog can align multi-line text to the start.
 */
public class VCustomTextView extends TextView {

    public interface OnTextViewChangeListener {
        void onTextViewChanged(TextView view, int lineCount);
    }

    public OnTextViewChangeListener textViewChangeListener;
    /**
     * The start value is -1 because a line count is never -1, so the first layout always reports.
     */
    public int lastLineCount = -1;

    public VCustomTextView(Context context) {
        this(context, null);
    }

    public VCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTextViewChangeListener(OnTextViewChangeListener listener) {
        this.textViewChangeListener = listener;
        // The reset makes a newly set listener receive the current count on the next layout.
        this.lastLineCount = -1;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int lines = getLineCount();
        // The listener is called only when the count changes. Before the text has a layout,
        // getLineCount gives 0.
        if (lines != this.lastLineCount) {
            this.lastLineCount = lines;
            if (this.textViewChangeListener != null) {
                this.textViewChangeListener.onTextViewChanged(this, lines);
            }
        }
    }
}
