/*
 * Gives the device list its grouped-card look. getItemOffsets opens a gap above each row, and
 * onDraw paints those gaps and the rows behind the item views. Rows the adapter marks with
 * isConnectedDevice get a tall theme-colored gap holding the adapter's status text; other rows get
 * a thin band with a divider. Row 0, the last row and, when the Bluetooth manager reports
 * connectStatus 2, row 1 get rounded corners; in that case row 0 is also closed at the bottom and
 * becomes its own card. Offsets and drawing share headerHeight and itemSpacing, so changing one
 * side alone misaligns text and shapes.
 */
package com.vivo.walkietalkie.biz_chat.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torviria.core.utils.SystemColors
import com.vivo.walkietalkie.biz_common.R
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager
import com.vivo.walkietalkie.biz_common.utils.Rom13FontWeightManager
import app.route.DensityUtils

class HistoryDeviceDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val dividerPaint = Paint().apply {
        color = context.getColor(R.color.divide_color)
        style = Paint.Style.FILL
    }

    private val backgroundPaint = Paint().apply {
        color = context.getColor(R.color.sos_message_item_bg)
        style = Paint.Style.FILL
    }

    // 布局参数
    private val dividerThickness = 1f
    /**
     * This is 50dp in pixels and gives the room above a connected row where its status text is
     * drawn.
     */
    private val headerHeight =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, context.resources.displayMetrics)
            .toInt()
    private val textPadding = 10f
    /**
     * Serves both as the gap between rows and as the corner radius of the cards.
     */
    private val itemSpacing = SystemColors.radiusAtLevel(context, 100, true, 3).toFloat()

    private val titlePaint = TextPaint().apply {
        color = context.getColor(R.color.item_subtitle_color)
        textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 13f, context.resources.displayMetrics
        )
    }

    /**
     * This block must stay after the titlePaint declaration, because property initializers and
     * init blocks run in declaration order.
     */
    init {
        Rom13FontWeightManager.getInstance(context)
            .applyFontWeightToPaint(titlePaint, Rom13FontWeightManager.Rom14Type.SANS_SERIF_MEDIUM)
    }

    /**
     * Fills the tall gap above connected rows behind the status text.
     */
    private val themePaint = Paint().apply {
        color = context.getColor(R.color.theme_color)
    }

    /**
     * One Rect is reused for every text measurement, so no Rect is allocated per row while
     * drawing.
     */
    private val textBounds = Rect()

    /**
     * This position-based overload works like the view-based one below, but it takes the item
     * count from the adapter instead of the layout state.
     */
    override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
        // Cleared first, so a row shown by any other adapter gets no offsets.
        outRect.setEmpty()
        if (parent.adapter !is HistoryDeviceAdapter) return
        val adapter = parent.adapter as HistoryDeviceAdapter
        val itemCount = adapter.itemCount
        val isLastItem = (itemPosition == itemCount - 1)

        // 根据设备类型设置顶部偏移
        outRect.top = when {
            // 首项顶部偏移略小于标题高度
            itemPosition == 0 -> headerHeight - DensityUtils.dpToPxSystem(16f).toInt()
            // For example, with headerHeight 150 px and itemSpacing 12 px, a connected row past
            // the first gets 150 + 24 = 174 px and a plain row gets 1 + 12 = 13 px.
            adapter.isConnectedDevice(itemPosition) -> (headerHeight + itemSpacing.toInt() * 2)
            else -> ((dividerThickness + itemSpacing)).toInt()
        }

        // 设置底部偏移
        outRect.bottom = if (isLastItem) itemSpacing.toInt() else 0
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // The base call empties the rect, so the early return leaves zero offsets for a foreign
        // adapter.
        super.getItemOffsets(outRect, view, parent, state)
        if (parent.adapter !is HistoryDeviceAdapter) return
        val adapter = parent.adapter as HistoryDeviceAdapter
        val itemPosition = parent.getChildAdapterPosition(view)
        // The last-row test uses the item count of the current layout pass.
        val itemCount = state.itemCount
        val isLastItem = (itemPosition == itemCount - 1)

        // 根据设备类型设置顶部偏移
        outRect.top = when {
            // 首项顶部偏移略小于标题高度
            itemPosition == 0 -> headerHeight - DensityUtils.dpToPxSystem(16f).toInt()
            adapter.isConnectedDevice(itemPosition) -> (headerHeight + itemSpacing.toInt() * 2)
            else -> ((dividerThickness + itemSpacing)).toInt()
        }

        // 设置底部偏移
        outRect.bottom = if (isLastItem) itemSpacing.toInt() else 0
    }

    /**
     * onDraw runs before the rows draw themselves, so every shape here sits behind the item views.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // In RTL the status text is aligned to the right edge instead of the left.
        val isRtl = parent.layoutDirection == View.LAYOUT_DIRECTION_RTL

        // 绘制分割线和背景
        for (i in 0 until parent.childCount) {
            val view = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION) continue
            if (parent.adapter !is HistoryDeviceAdapter) continue
            val adapter = parent.adapter as HistoryDeviceAdapter

            // 绘制“已连接”文字
            if (adapter.isConnectedDevice(position)) {
                // 向上偏移，留出空间绘制文字，偏移量适当大于列表间隔的宽度
                val offsetValue = if (position == 0) {
                    headerHeight - DensityUtils.dpToPxSystem(16f).toInt()
                } else {
                    headerHeight
                }
                // The band starts itemSpacing above the top offset. For row 0 it therefore covers
                // the whole gap; for a later connected row it covers headerHeight + itemSpacing of
                // the headerHeight + 2 * itemSpacing gap, e.g. 162 of 174 px.
                c.drawRect(
                    view.left.toFloat(),
                    view.top - offsetValue - itemSpacing,
                    view.right.toFloat(),
                    view.top.toFloat(),
                    themePaint
                )


                val text = adapter.getStatusText(parent.context, position)
                titlePaint.getTextBounds(text, 0, text.length, textBounds)
                // The baseline sits textBounds.height() + itemSpacing above the row top, e.g. 30 +
                // 12 = 42 px above for 30 px tall text, so the text stays inside the band.
                val textY = view.top - textBounds.height() - itemSpacing
                val textX =
                    if (isRtl) view.right - textPadding - textBounds.width() else view.left + textPadding
                c.drawText(text, textX, textY, titlePaint)
            } else {
                val dividerStartX = 185f + view.left
                // The band spans dividerThickness + itemSpacing above the row, which is exactly
                // the top offset a plain row gets, e.g. 13 px.
                c.drawRect(
                    view.left.toFloat(),
                    view.top - itemSpacing - dividerThickness,
                    view.right.toFloat(),
                    view.top.toFloat(),
                    backgroundPaint
                )
                // The divider is dividerThickness tall and centred in that gap. With 12 px spacing
                // it spans from top - 6.5 to top - 5.5, and it starts a fixed pixel offset in from
                // the left edge.
                c.drawRect(
                    dividerStartX,
                    view.top - (itemSpacing + dividerThickness) / 2,
                    view.right.toFloat(),
                    view.top - (itemSpacing - dividerThickness) / 2,
                    dividerPaint
                )
            }

            // A new path per row holds that row's card segment, drawn once below in the background
            // color.
            var path = Path()
            val radius = itemSpacing

            // 顶部圆角矩形
            val offsetTop = radius.toFloat()
            val topRadii = floatArrayOf(
                radius.toFloat(), radius.toFloat(), radius.toFloat(), radius.toFloat(),
                0f, 0f, 0f, 0f
            )

            // 底部圆角矩形
            val offsetBottom = radius.toFloat()
            val bottomRadii = floatArrayOf(
                0f, 0f, 0f, 0f,
                radius.toFloat(), radius.toFloat(), radius.toFloat(), radius.toFloat()
            )

            // 检查是否为最后一项，以及当前是否有已连接的设备
            val itemCount = parent.adapter?.itemCount!!
            val isLastItem = (itemCount - 1 == position)
            // Any device with connectStatus 2 counts here, whether or not it is the one shown in
            // row 0.
            val isConnectedMyDeviceItem =
                BluetoothSdkManager.getInstance(parent.context).deviceInfo?.let {
                    return@let it.connectStatus == 2
                } ?: false

            var addRectPath = false

            // 添加顶部圆角矩形
            if (position == 0 || (position == 1 && isConnectedMyDeviceItem)) {
                val topRect = RectF(
                    view.left.toFloat(),
                    view.top - offsetTop,
                    view.right.toFloat(),
                    view.bottom.toFloat()
                )
                path.addRoundRect(topRect, topRadii, Path.Direction.CW)
                addRectPath = true
            }

            // 添加底部圆角矩形
            if (isLastItem || (position == 0 && isConnectedMyDeviceItem)) {
                val bottomRect = RectF(
                    view.left.toFloat(),
                    view.top.toFloat(),
                    view.right.toFloat(),
                    view.bottom + offsetBottom
                )
                path.addRoundRect(bottomRect, bottomRadii, Path.Direction.CW)
                addRectPath = true
            }

            // Rows that got no rounded shape and are not row 0 are filled as plain rectangles,
            // e.g. row 3 of 6.
            if (!addRectPath && position != 0 && (!isLastItem ||
                        (!isConnectedMyDeviceItem || position != 1))
            ) {
                // 添加矩形
                val rect = RectF(
                    view.left.toFloat(),
                    view.top.toFloat(),
                    view.right.toFloat(),
                    view.bottom.toFloat()
                )
                path.addRect(rect, Path.Direction.CW)
            }

            // The same paint as the gap bands is used, so rows and gaps blend into one surface.
            c.drawPath(path, backgroundPaint)

        }
    }

    /**
     * Nothing is drawn over the rows.
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
    }
}
