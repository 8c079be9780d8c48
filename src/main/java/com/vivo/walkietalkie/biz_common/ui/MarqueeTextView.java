/*
 * Shows a single-line text view set to scroll its text as a marquee with no repeat limit, except
 * that text with two or more lines is drawn by hand as two lines.
 */
package com.vivo.walkietalkie.biz_common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {
    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee forever.
        setMarqueeRepeatLimit(-1);
        setSingleLine(true);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setSingleLine(true);
    }

    @Override // android.widget.TextView, android.view.View
    public final void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        String allText = getText().toString();
        // split drops trailing empty parts, so "a\n" gives one part and takes the normal path,
        // while "a\nb\nc" draws only "a" and "b". Baselines sit one and two line heights below the
        // top padding.
        String[] lines = allText.split("\n");
        // With two or more lines, the first two are drawn by hand in place of the normal draw.
        if (lines.length >= 2) {
            int lineHeight = getLineHeight();
            canvas.drawText(lines[0], getPaddingLeft(), lineHeight + getPaddingTop(), paint);
            canvas.drawText(lines[1], getPaddingLeft(), (lineHeight * 2) + getPaddingTop(), paint);
            return;
        }
        super.onDraw(canvas);
    }
}
