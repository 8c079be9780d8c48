/*
 * A text view whose text is drawn with a shadow: radius 10, no horizontal offset, and a downward
 * offset of 4 (10 × 0.4). Both constructors apply it, so XML inflation with or without a default
 * style looks the same.
 */
package com.vivo.walkietalkie.biz_common.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class VMapTitleWithShadow : AppCompatTextView {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val paint = Paint()
        paint.flags = Paint.ANTI_ALIAS_FLAG
        val shadowRadiusTitle = 10f
        val shadowColor = Color.parseColor("#11000000")
        paint.setShadowLayer(shadowRadiusTitle, 0f, shadowRadiusTitle * 0.4f, shadowColor)
        // This TextView call is what puts the shadow on the drawn text. A radius of 0 would remove
        // it.
        setShadowLayer(shadowRadiusTitle, 0f, shadowRadiusTitle * 0.4f, shadowColor)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val paint = Paint()
        paint.flags = Paint.ANTI_ALIAS_FLAG
        val shadowRadiusTitle = 10f
        val shadowColor = Color.parseColor("#11000000")

        paint.setShadowLayer(shadowRadiusTitle, 0f, shadowRadiusTitle * 0.4f, shadowColor)
        setShadowLayer(shadowRadiusTitle, 0f, shadowRadiusTitle * 0.4f, shadowColor)
    }

    /** @suppress */
    final override fun onDraw(canvas: Canvas) {
        // Only delegates to the superclass. Because the method is final, subclasses cannot change
        // the drawing.
        super.onDraw(canvas)
    }
}
