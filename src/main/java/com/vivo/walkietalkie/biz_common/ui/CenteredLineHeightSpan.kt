/*
 * Shrinks each line's font metrics so the line is only as tall as the larger of the view's text
 * size and the measured glyph height, trimming the space above and below the glyphs. chooseHeight
 * measures the text's ink bounds with the view's paint. It then either pulls ascent and descent in
 * by the same amount, or snaps one edge to the glyphs and sets the other from it. The mode only
 * picks which view type the TextView is cast to.
 */
package com.vivo.walkietalkie.biz_common.ui

import android.graphics.Paint
import android.graphics.Rect
import android.text.style.LineHeightSpan
import android.widget.TextView
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class CenteredLineHeightSpan(val textView: TextView, val mode: Int) :
    LineHeightSpan {
    override fun chooseHeight(
        text: CharSequence, start: Int,
        end: Int, spanstartv: Int, lineHeight: Int,
        fm: Paint.FontMetricsInt
    ) {
        when (mode) {
            0 -> {
                // Bounds cover the whole text, not just start..end, so every line gets the same
                // ink box; top is negative, above the baseline.
                val textBounds = Rect()
                val noPaddingTextView = textView as HelpDetailDeviceNameView
                noPaddingTextView.paint
                    .getTextBounds(text.toString(), 0, text.length, textBounds)

                val lineVal = fm.descent - fm.ascent
                val textVal = textBounds.bottom - textBounds.top
                val maxNum = max(noPaddingTextView.textSize.toInt(), textVal)
                val gapsUp: Int = abs(fm.ascent - textBounds.top)
                val gapsDown: Int = fm.descent - textBounds.bottom
                val originGap = min(gapsUp, gapsDown)
                // Example: ascent -30, descent 10, textSize 34 and bounds -22..4 give lineVal 40,
                // maxNum 34, gapsUp 8, gapsDown 6 and gap 3; since 3 < 6, the metrics become
                // -27..7, which is 34 high.
                val gap = (lineVal - maxNum) / 2
                if (gap < originGap) {
                    // [gap,top]
                    fm.ascent += gap
                    fm.descent -= gap
                } else {
                    // When even trimming would cut into the glyphs, the side with the smaller gap
                    // is pinned to the ink edge and the other side is extended to reach maxNum.
                    if (gapsUp < gapsDown) {
                        // [text big,gapDown]
                        fm.ascent = textBounds.top
                        fm.descent = maxNum + fm.ascent
                    } else {
                        // [gapUp,text big]
                        fm.descent = textBounds.bottom
                        fm.ascent = fm.descent - maxNum
                    }
                }
            }

            else -> {
                val textBounds = Rect()
                // Same arithmetic as mode 0, for a NoPaddingTextView; a view of any other type
                // throws ClassCastException.
                val noPaddingTextView = textView as NoPaddingTextView
                noPaddingTextView.paint
                    .getTextBounds(text.toString(), 0, text.length, textBounds)

                val lineVal = fm.descent - fm.ascent
                val textVal = textBounds.bottom - textBounds.top
                val maxNum = max(noPaddingTextView.textSize.toInt(), textVal)
                val gapsUp: Int = abs(fm.ascent - textBounds.top)
                val gapsDown: Int = fm.descent - textBounds.bottom
                val originGap = min(gapsUp, gapsDown)
                val gap = (lineVal - maxNum) / 2
                if (gap < originGap) {
                    // [gap,top]
                    fm.ascent += gap
                    fm.descent -= gap
                } else {
                    if (gapsUp < gapsDown) {
                        // [text big,gapDown]
                        fm.ascent = textBounds.top
                        fm.descent = maxNum + fm.ascent
                    } else {
                        // [gapUp,text big]
                        fm.descent = textBounds.bottom
                        fm.ascent = fm.descent - maxNum
                    }
                }
            }
        }
    }
}
