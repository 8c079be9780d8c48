/*
 * Shows a map empty state: a title, a subtitle and a button created in code. Each child is built
 * from this view's own AttributeSet, so XML attributes on this view also reach them. After
 * FrameLayout lays the children out, onLayout moves them into a vertical stack with two dimension
 * gaps, centred in the height left over, and hides all three when they do not fit. Taps on the
 * button are forwarded to this view's own click handling.
 */
package com.vivo.walkietalkie.biz_common.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.TextView
import com.torviria.widget.button.VButton
import com.vivo.walkietalkie.biz_common.R

/**
 * 地图空状态视图：标题、副标题与按钮垂直居中排列
 */
class MapEmptyView : FrameLayout {

    private val topMargin =
        resources.getDimensionPixelSize(R.dimen.map_empty_view_top_margin)
    /**
     * The gap between title and subtitle and the gap between subtitle and button, both read once
     * when the view is created.
     */
    private val mainSubGap = resources.getDimensionPixelSize(R.dimen.map_empty_view_main_sub_gap)
    private val subBtnGap = resources.getDimensionPixelSize(R.dimen.map_empty_view_sub_btn_gap)

    private val titleView: TextView

    private val subtitleView: TextView

    private val actionButton: VButton


    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        titleView = TextView(context, attrs)
        subtitleView = TextView(context, attrs)
        actionButton = VButton(context, attrs)
        addChildViews()
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        titleView = TextView(context, attrs, defStyleAttr)
        subtitleView = TextView(context, attrs, defStyleAttr)
        actionButton = VButton(context, attrs, defStyleAttr)
        addChildViews()
    }

    /**
     * Adds and styles each child only while it has no parent, so a repeat call does not add it
     * twice; the three texts are always reset from resources.
     */
    fun addChildViews() {
        titleView.let {
            if (it.parent == null) {
                addView(it, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20F)
            }
        }

        subtitleView.let {
            if (it.parent == null) {
                addView(it, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15F)
            }
        }

        actionButton.let {
            if (it.parent == null) {
                addView(it, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                it.setDrawType(3)
                it.setFillet(resources.getDimensionPixelSize(R.dimen.button_fillet))
                it.setMinWidth(resources.getDimensionPixelSize(R.dimen.button_min_width))
                it.setMinHeight(resources.getDimensionPixelSize(R.dimen.buttom_min_height))
                it.setButtonTextSize(TypedValue.COMPLEX_UNIT_DIP, 17F)
                it.setFillColor(resources.getColor(R.color.detail_send_btn_overseas))
                it.setTextColor(Color.WHITE)
                it.setPadding(
                    resources.getDimensionPixelSize(R.dimen.map_empty_button_padding_left),
                    resources.getDimensionPixelSize(R.dimen.map_empty_button_padding_top),
                    resources.getDimensionPixelSize(R.dimen.map_empty_button_padding_left),
                    resources.getDimensionPixelSize(R.dimen.map_empty_button_padding_top)
                )

                // A tap on the button runs this view's performClick, so a click listener set on
                // this view receives it.
                it.setOnClickListener { performClick() }
            }
        }

        titleView.text = resources.getString(R.string.map_empty_view_main_st)
        subtitleView.text = resources.getString(R.string.map_empty_view_sub_st)
        actionButton.text = resources.getString(R.string.map_empty_view_btn_st)
    }


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // FrameLayout places the children first, so their heights and widths are known before they
        // are moved into the stack below.
        super.onLayout(changed, left, top, right, bottom)


        // 计算整组内容总高度
        val titleHeight = titleView.height
        val subtitleHeight = subtitleView.height
        val buttonHeight = actionButton.height

        // Example: heights of 60, 40 and 120 with gaps of 16 and 32 give 268px. A 1000px view
        // without padding leaves 732px, so the title starts at 366, the subtitle at 442 and the
        // button at 514.
        val contentHeight = titleHeight + mainSubGap + subtitleHeight + subBtnGap + buttonHeight

        // 去掉内容与上下内边距后剩余的高度
        val remainingHeight = measuredHeight - contentHeight - paddingBottom - paddingTop

        // 垂直方向起始位置
        val startTop = remainingHeight / 2


        // 按顺序布局子视图
        var newTop = startTop
        // Centres each child horizontally within this view's width; e.g. width 1080 and child width
        // 400 gives left 340, right 740.
        titleView.layout(
            (right - left - titleView.width) / 2,
            newTop,
            (titleView.width + right - left) / 2,
            newTop + titleView.height
        )


        newTop += titleView.height + mainSubGap
        subtitleView.layout(
            (right - left - subtitleView.width) / 2,
            newTop,
            (subtitleView.width + right - left) / 2,
            newTop + subtitleView.height
        )


        newTop += subtitleView.height + subBtnGap
        actionButton.layout(
            (right - left - actionButton.width) / 2,
            newTop,
            (actionButton.width + right - left) / 2,
            newTop + actionButton.height
        )

        // 剩余高度为负（内容放不下）时全部隐藏
        if (remainingHeight < 0) {
            // When the content is taller than the space left, all three views are hidden rather
            // than clipped; any non-negative remainder shows them again.
            titleView.visibility = GONE
            subtitleView.visibility = GONE
            actionButton.visibility = GONE
        } else {
            titleView.visibility = VISIBLE
            subtitleView.visibility = VISIBLE
            actionButton.visibility = VISIBLE
        }


    }


}
