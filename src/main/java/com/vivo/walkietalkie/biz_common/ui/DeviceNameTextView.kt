/*
 * Shows a device name on one line, cutting the measured width down to the text and shrinking the
 * font in 1dp steps when the name does not fit. onMeasure lets TextView measure first, then
 * measures the text with a private Paint set to a cached base size.
 */
package com.vivo.walkietalkie.biz_common.ui

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue

/**
 * 设备名显示控件
 */
class DeviceNameTextView : NoPaddingTextView {
    private val enabled = true

    private val textPaint = Paint()

    /**
     * Holds the first positive text size seen; measuring always starts from it, so sizes set while
     * shrinking never become the next starting point.
     */
    private var cachedTextSize = -1f

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (!enabled) return
        if (TextUtils.isEmpty(text)) {
            setMeasuredDimension(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY), measuredHeight)
            return
        }

        if (cachedTextSize == -1f && textSize > 0) {
            cachedTextSize = textSize
        }
        if (cachedTextSize == -1f) return

        val widthSize = measuredWidth
        val dm = context.resources.displayMetrics
        val maxWidth = dm.widthPixels
        if (widthSize < 1 || widthSize >= maxWidth) {
            return
        }


        //指定字体大小计算字符串长度
        textPaint.textSize = cachedTextSize

        //右边间距，4dp
        val textPadding = dm.density * 4
        //测量出原始字体大小下的长度
        val textWidth = textPaint.measureText("" + text) + textPadding
        if (textWidth < widthSize) {
            // The text plus 4dp is narrower than the measured width, so the width shrinks to match
            // it and the size resets to 16dp.
            setMeasuredDimension(MeasureSpec.makeMeasureSpec(textWidth.toInt(), MeasureSpec.EXACTLY), measuredHeight)
            //长度符合 设置normal
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F)
            return
        }

        // 放不下时逐步缩小字号，最小不低于10dp
        val minTextSize = dm.density * 10
        var textSize = cachedTextSize - dm.density
        // Tries sizes from one dp below the base down to just above 10dp. At density 3, a 48px
        // base tries 45, 42, down to 33px, and text that fits 296px at 42px sets 14dp. If no size
        // fits, the size is left as it is.
        while (textSize > minTextSize) {
            textPaint.textSize = textSize
            if (textPaint.measureText("" + text) < widthSize - textPadding) {
                //缩小字体大小
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize / dm.density)
                return
            }
            textSize -= dm.density
        }
    }
}
