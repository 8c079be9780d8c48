/*
 * Draws a horizontal battery icon: a rounded body over the measured width minus the tip, a tip on
 * its right, and a level bar from the left. setElectricQuantity clamps the level, rebuilds the
 * bar's corner radii and invalidates; onDraw reads those along with the sizes onMeasure stores, so
 * before the first setElectricQuantity call the bar path is empty and only the body and tip
 * appear. Colours are chosen once at construction from the dark-mode setting.
 */
package com.vivo.walkietalkie.biz_common.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import app.util2.ReflectUtils
import com.torviria.core.utils.GlobalThemeUtils

class BatteryView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var electricQuantity = 0
    private var drawWidth = 0
    private var drawHeight = 0
    private val cornerRadius: Float = CornerRadius
    private val bgPaint = Paint()
    private val levelPaint = Paint()
    private val warnPaint = Paint()
    private val path: Path = Path()
    var cornerRadii: FloatArray? = null

    /**
     * Sizes are raw pixels, not scaled by density; onMeasure reserves tipWidth to the right of the
     * body.
     */
    val tipWidth: Int = 4 // 电池头宽度
    val tipHeight: Int = 13 // 电池头高度

    private fun init(context: Context) {
        val darkMode: Int = 0
        ReflectUtils.setViewNightMode(darkMode, this)
        val isDarkMode = GlobalThemeUtils.isDarkMode(context)
        var color = -0x333334
        if (isDarkMode) {
            color = Color.parseColor("#31ffffff")
        }
        bgPaint.setColor(color)
        bgPaint.setStrokeWidth(0f)
        bgPaint.setAntiAlias(true)
        color = Color.parseColor(if (isDarkMode) "#7fFFFFFF" else "#666666")
        levelPaint.setColor(color)
        levelPaint.setStrokeWidth(0f)
        levelPaint.setAntiAlias(true)
        color = -0x10000
        warnPaint.setColor(color)
        warnPaint.setStrokeWidth(0f)
        warnPaint.setAntiAlias(true)
    }

    protected override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawColor(Color.TRANSPARENT)
        val left = 0f
        val top = 0f
        val right = drawWidth.toFloat()
        val bottom = drawHeight.toFloat()
        canvas.drawRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, bgPaint)

        //绘制电池头
        val path: Path = this.path
        path.reset()
        val h = bottom - top
        // Centres the tip on the body: for a 30 px body, y1 = (30 - 13) / 2 = 8.5 and y2 = 21.5.
        val y1 = (h - tipHeight) / 2
        val y2 = y1 + tipHeight
        val adjustRadius = cornerRadius - 2
        // Radii pairs run top-left, top-right, bottom-right, bottom-left, so only the tip's outer
        // right corners are rounded, by 5 px.
        val radiusF = floatArrayOf(
            0f, 0f,
            adjustRadius, adjustRadius,
            adjustRadius, adjustRadius,
            0f, 0f
        )
        path.addRoundRect(
            right, y1.toFloat(), (right + tipWidth.toFloat()), y2.toFloat(),
            radiusF, Path.Direction.CW
        )
        // The tip takes the level colour only at exactly 100.
        canvas.drawPath(path, if (electricQuantity == 100) levelPaint else bgPaint)

        // Below this level the rounded fill is drawn at the minimum width and partly covered again
        var minCircleQuantity = (cornerRadius * 2).toInt()
        var quantity = electricQuantity
        if (quantity < minCircleQuantity) {
            quantity = minCircleQuantity
        }
        var currQuantity = quantity
        // Example with drawWidth 100 and a level of 5: the bar is drawn to 14 px while the true
        // level ends at 5 px.
        val currRight = currQuantity / 100f * drawWidth
        val electricRight = drawWidth * electricQuantity / 100f

        //绘制矩形电量
        path.reset()
        val radii = cornerRadii
        if (radii != null) {
            path.addRoundRect(
                left, top, (left + currRight),
                (drawHeight.toFloat() - top), radii, Path.Direction.CW
            )
        }
        // The drawn quantity is at least 14, so every level from 0 to 20 uses the warning paint.
        canvas.drawPath(path, if (currQuantity <= 20) warnPaint else levelPaint)
        //绘制背景电量
        if (electricQuantity < minCircleQuantity) {
            // The covering rectangle runs from one pixel past the true level to one pixel past the
            // bar's end, and one pixel beyond the top and bottom; in the example above it covers 6
            // to 15 px.
            canvas.drawRoundRect(
                left + electricRight + 1.0f,
                top - 1.0f,
                left + currRight + 1.0f,
                (drawHeight.toFloat() - top) + 1.0f, cornerRadius, cornerRadius,
                bgPaint
            )
        }
    }

    protected override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        drawWidth = measuredWidth - tipWidth
        drawHeight = measuredHeight
    }

    fun setElectricQuantity(electric: Int) {
        var electric = electric
        if (electric < 0) {
            electric = 0
        } else if (electric > 100) {
            electric = 100
        }
        electricQuantity = electric
        val tempdDii = FloatArray(8)
        for (i in 0 until 8) {
            // Indices 0-1 and 6-7 are the left corners. Below 90 only those get cornerRadius - 1 =
            // 6 and the right end stays square; from 90 up, all four corners are rounded.
            if (electricQuantity < 90 && (0 > i || i >= 2) && (6 > i || i >= 8)) {
                tempdDii[i] = 0f
            } else {
                tempdDii[i] = cornerRadius - 1
            }
        }
        cornerRadii = tempdDii
        invalidate()
    }

    companion object {
        private const val CornerRadius = 7f
    }

    init {
        init(context)
    }
}
