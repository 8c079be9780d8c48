/*
 * A framed banner holding an inflated TipNotificationBinding layout with a tip area and a close
 * button. Both constructors add the layout, give it a rounded, stroked background, clip its
 * content to that outline, and set the close button's accessibility text. Callers such as
 * UiHelper.updateLocationBanner then set the close button's visibility and click handling. They
 * call showTip, which passes the tip text, button text, color and click callback to the binding's
 * clickView.
 */
package com.vivo.walkietalkie.biz_common.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import com.torviria.core.utils.StrokedRoundRectDrawable
import com.torviria.core.utils.SystemColors
import com.vivo.walkietalkie.biz_common.R
import app.ui.binding2.TipNotificationBinding

class VTipNotify : FrameLayout {

    /**
     * Inflated without a parent before either constructor body runs, so each constructor must
     * attach the root with addView.
     */
    private val binding = TipNotificationBinding.inflate(LayoutInflater.from(context))

    constructor(context: Context, attribute: AttributeSet) : super(context, attribute) {
        addView(binding.rootView)
        val cornerRadius =
                SystemColors.radiusAtLevel(context, 100, true,3)
        val backgroundColor = resources.getColor(R.color.location_view_bg_color)
        val strokeColor = Color.parseColor("#26000000")
        val backgroundDrawable =
                StrokedRoundRectDrawable(backgroundColor, cornerRadius.toFloat(), strokeColor, 2).apply { u = true }
        binding.rootView.background = backgroundDrawable
        // Clips children to the rounded background's outline, so they do not draw past the
        // corners.
        binding.rootView.clipToOutline = true
        binding.closeButton.contentDescription = context.getString(R.string.close)
    }

    constructor(context: Context, attribute: AttributeSet, defstyle: Int) : super(context, attribute, defstyle) {
        addView(binding.rootView)
        val cornerRadius =
                SystemColors.radiusAtLevel(context, 100, true,3)
        val backgroundColor = resources.getColor(R.color.location_view_bg_color)
        val strokeColor = Color.parseColor("#26000000")
        val backgroundDrawable =
                StrokedRoundRectDrawable(backgroundColor, cornerRadius.toFloat(), strokeColor, 2).apply { u = true }
        binding.rootView.background = backgroundDrawable
        binding.rootView.clipToOutline = true

        binding.closeButton.contentDescription = context.getString(R.string.close)
    }

    companion object {
        const val DEFAULT_STATE: Int = 0
    }

    fun showTip(
        tipText: String,
        mainButtonText: String,
        @ColorInt mainButtonColor: Int,
        mainButtonClicked: () -> Unit
    ) {
        this.binding.clickView.setTipText(
                tipText, mainButtonText, mainButtonColor, mainButtonClicked
        )
    }

    fun setCloseButtonClick(listener: () -> Unit) {
        // ActionClickListener runs the listener on each click whatever kind it is given.
        binding.closeButton.setOnClickListener(ActionClickListener(1, listener))
    }

    fun setCloseButtonVisibility(visibility: Int) {
        binding.closeButton.visibility = visibility
    }
}
