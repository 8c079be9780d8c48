/*
 * Lays out a tip text followed by a clickable action label, placing the label just after the end
 * of the tip's last line or, when it does not fit there, at the left edge of the line below. init
 * adds the tip view as the first child and the label as the second. setTipText fills both and
 * records the tip length. onMeasure adds the label's height when it wraps, and onLayout then moves
 * the label to its final spot, but only while the tip view's text length equals the recorded
 * length.
 */
package com.vivo.walkietalkie.biz_common.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.torviria.core.utils.NullSafeViews
import app.route.DensityUtils

class ActionTextView : FrameLayout {

    constructor(context: Context, attribute: AttributeSet) : super(context, attribute)

    constructor(
        context: Context,
        attribute: AttributeSet,
        defstyle: Int,
    ) : super(context, attribute, defstyle)

    /**
     * The tip view gets extra line spacing and the label does not. Both lazy values are forced in
     * init.
     */
    private val cTextViewLazy = lazy { createTextView(true) }
    private val tViewLazy = lazy { createTextView(false) }

    private val cTextView: TextView
        get() = cTextViewLazy.value

    private val tView: TextView
        get() = tViewLazy.value

    /**
     * onLayout repositions the label only when this equals the tip view's current text length, so
     * text set on the tip view by other means leaves the label where FrameLayout put it.
     */
    var textLength: Int = 0

    init {
        addView(cTextView)
        addView(tView)

        with(UiHelper) {
            cTextView.setBoldTypeface()
            tView.setBoldTypeface()
        }

        NullSafeViews.setFocusable(tView, true)
    }

    /**
     * Wrap-content child at 12dp. When lineSpacing is true it adds 1px of extra spacing and a 1.2
     * multiplier.
     */
    fun createTextView(lineSpacing: Boolean): TextView {
        return TextView(context).also {
            it.layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            if (lineSpacing) {
                it.setLineSpacing(1f, 1.2f)
            }
        }
    }

    /**
     * Exactly one trailing newline is dropped so that the layout's last line holds real text
     * rather than an empty line for the label to follow. For example, "Hi\n" becomes "Hi" with
     * textLength 2, and "a\n\n" becomes "a\n".
     */
    fun setTipText(text: String, actionText: String, color: Int, callback: () -> Unit) {
        tView.text = actionText.trim()
        tView.setOnClickListener(ActionClickListener(DEFAULT_INDEX, callback))
        tView.setTextColor(color)

        val tipText =
            if (text.endsWith("\n")) text.substring(0, text.length - 1)
            else text
        cTextView.text = tipText
        textLength = tipText.length
        invalidate()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // super.onLayout has already placed the label at the top left, and the steps below
        // override that position.
        if (textLength != cTextView.text.length) return

        // 操作文字接在末行之后，放不下时换到下一行
        cTextView.layout?.let { layout ->
            val lineCount = layout.lineCount - 1
            val lineRight = layout.getLineRight(lineCount).toInt()
            var lineTop = layout.getLineTop(lineCount)
            val lineBottom = layout.getLineBottom(lineCount)

            // Same wrap rule as onMeasure, but against the full view width. For example, with
            // width 300, lineRight 250, label width 40 and a 6dp gap of 18px, 250+40+18 = 308 >
            // 300, so the label goes to x 0 at the last line's bottom.
            val goNewLine = lineRight + tView.width + DensityUtils.dp2px(6f) > width
            var tLeft = 0
            if (!goNewLine) {
                tLeft = lineRight + DensityUtils.dp2px(6f)
            }
            if (goNewLine) {
                lineTop = lineBottom
            }
            tView.layout(tLeft, lineTop, tLeft + tView.width, lineTop + tView.height)
        }
    }

    /**
     * Falls back to plain FrameLayout measuring unless exactly two children exist. Otherwise it
     * measures both children and derives the height from the tip text plus a possible extra label
     * row.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (childCount != 2) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
        }

        // A label that fits beside the last line shares that line's vertical span, so it adds no
        // height.
        var height = cTextView.measuredHeight

        val maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingStart - paddingEnd
        if (tView.isVisible) {
            cTextView.layout?.let { layout ->
                val lastLineRight = layout.getLineRight(layout.lineCount - 1).toInt()
                // The tip view's layout comes from the measureChild call just above. Its width is
                // the spec size minus horizontal padding, so a label that wraps adds its full
                // measured height.
                val goNewLine = lastLineRight + tView.measuredWidth + DensityUtils.dp2px(6f) > maxWidth
                if (goNewLine) {
                    height += tView.measuredHeight
                }
            }
        }

        val hMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        setMeasuredDimension(widthMeasureSpec, hMeasureSpec)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
