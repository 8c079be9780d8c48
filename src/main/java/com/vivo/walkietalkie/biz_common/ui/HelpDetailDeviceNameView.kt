/*
 * Shows help-page text that hugs its content. After TextView measures, the width is cut to the
 * text width plus 10dp when that is narrower, and each non-null text set gets a
 * CenteredLineHeightSpan over its full length.
 */
package com.vivo.walkietalkie.biz_common.ui

import android.content.Context
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import com.torviria.widget.blank.VBlankTextView

// 帮助详情页 文本内容
class HelpDetailDeviceNameView : VBlankTextView {
    private val textPaint = Paint()

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // 去掉上下空隙
        includeFontPadding = false
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // gone
        if (TextUtils.isEmpty(text)) {
            // Empty text collapses the width to zero and keeps the measured height.
            setMeasuredDimension(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY), measuredHeight)
            return
        }

        val widthSize = measuredWidth
        val dm = context.resources.displayMetrics
        val maxWidth = dm.widthPixels
        if (widthSize < 1 || widthSize >= maxWidth) {
            return
        }

        //指定字体大小计算字符串长度
        val textPaint = textPaint.also {
            it.textSize = textSize
        }

        //测量出原始字体大小下的长度
        val textWidth = textPaint.measureText("" + text) + dm.density * 10
        if (textWidth < widthSize) {
            setMeasuredDimension(MeasureSpec.makeMeasureSpec(textWidth.toInt(), MeasureSpec.EXACTLY), measuredHeight)
        }
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        // Null passes through unwrapped. Other text is copied into a builder whose span is
        // exclusive at both ends, so text inserted at either end later falls outside it.
        super.setText(text?.let { SpannableStringBuilder(it).apply { setSpan(CenteredLineHeightSpan(this@HelpDetailDeviceNameView, 0), 0, it.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) } }, type)
    }
}
