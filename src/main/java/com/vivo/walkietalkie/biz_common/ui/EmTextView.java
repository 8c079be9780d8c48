/*
 * Draws its text by hand, one code point at a time, choosing one paint for code points it treats
 * as emoji and a resource-colored paint for the rest. onDraw first measures the whole string to
 * pick a start x, then draws and wraps at the end padding. It never calls the superclass draw, so
 * the base TextView's own text layout and color are not used.
 */
package com.vivo.walkietalkie.biz_common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.vivo.walkietalkie.biz_common.R;

public class EmTextView extends AppCompatTextView {
    public final Context context;
    public TextPaint emojiPaint;
    public TextPaint textPaint;

    public EmTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public EmTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    /**
     * Both paints are anti-aliased (flag 1); only textPaint gets a color, from a resource, while
     * emojiPaint keeps the Paint default.
     */
    public final void initPaints() {
        this.emojiPaint = new TextPaint(1);
        this.textPaint = new TextPaint(1);
        this.textPaint.setColor(this.context.getColor(R.color.color_59000000));
    }

    /**
     * In the basic plane only the MISCELLANEOUS_SYMBOLS block qualifies; the other listed blocks
     * lie above U+FFFF, where every code point qualifies whatever its block.
     */
    public static boolean isEmojiCodePoint(int codePoint) {
        Character.UnicodeBlock uniBlock = Character.UnicodeBlock.of(codePoint);
        boolean isEmoji = uniBlock == Character.UnicodeBlock.EMOTICONS || uniBlock == Character.UnicodeBlock.MISCELLANEOUS_SYMBOLS_AND_PICTOGRAPHS || uniBlock == Character.UnicodeBlock.TRANSPORT_AND_MAP_SYMBOLS || uniBlock == Character.UnicodeBlock.SUPPLEMENTAL_SYMBOLS_AND_PICTOGRAPHS || uniBlock == Character.UnicodeBlock.MISCELLANEOUS_SYMBOLS || Character.isSupplementaryCodePoint(codePoint);
        return isEmoji;
    }

    @Override // android.widget.TextView, android.view.View
    public final void onDraw(Canvas canvas) {
        CharSequence text = getText();
        int textLength = text.length();
        float startY = getPaint().getFontMetrics().top;
        // fontMetrics.top is negative, so the first baseline sits that far below the top padding
        // and the tallest glyphs start at the padding.
        float offsetY = getPaddingTop() - startY;
        // First pass: measure the whole text width
        float textWidth = 0.0f;
        int i = 0;
        while (i < textLength) {
            int codePoint = Character.codePointAt(text, i);
            String nextC = new String(Character.toChars(codePoint));
            // Both sizes are copied from the view's text size on every code point, so a changed
            // text size takes effect on the next draw.
            this.textPaint.setTextSize(getTextSize());
            this.emojiPaint.setTextSize(getTextSize());
            TextPaint paint;
            if (isEmojiCodePoint(codePoint)) {
                paint = this.emojiPaint;
            } else {
                paint = this.textPaint;
            }
            textWidth += paint.measureText(nextC);
            int charCount = Character.charCount(codePoint);
            i += charCount;
        }
        float x;
        // Overflowing or RTL text starts at the start padding; otherwise x is moved toward the
        // end. For example, width 300, paddings 10 and 10 and text 100 wide give x = 180, so the
        // text spans 180 to 280.
        if (textWidth > (getWidth() - getPaddingStart()) - getPaddingEnd() || isLayoutRtl()) {
            x = getPaddingStart();
        } else {
            x = getWidth() - getPaddingStart() - getPaddingEnd() - textWidth;
        }
        // Second pass: draw code point by code point, wrapping at the end padding
        int offset = 0;
        while (offset < textLength) {
            int codePoint2 = Character.codePointAt(text, offset);
            String nextC2 = new String(Character.toChars(codePoint2));
            this.textPaint.setTextSize(getTextSize());
            this.emojiPaint.setTextSize(getTextSize());
            Paint paint2;
            if (isEmojiCodePoint(codePoint2)) {
                paint2 = this.emojiPaint;
            } else {
                paint2 = this.textPaint;
            }
            float charWidth = paint2.measureText(nextC2);
            // A code point that would pass the end padding moves to a new line at the start
            // padding, advanced by the current paint's bottom minus top.
            if (x + charWidth > getWidth() - getPaddingEnd()) {
                x = getPaddingStart();
                offsetY += paint2.getFontMetrics().bottom - paint2.getFontMetrics().top;
            }
            canvas.drawText(nextC2, x, offsetY, paint2);
            x += charWidth;
            int charCount2 = Character.charCount(codePoint2);
            offset += charCount2;
        }
    }
}
