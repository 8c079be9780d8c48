package com.vivo.walkietalkie.biz_common.ui

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.grid.GridIndentListener

class GuideViewInsetsListener(
    private val guideView: GuideView
) : OnApplyWindowInsetsListener, GridIndentListener {
    /**
     * Notifies the guide only when the bottom navigation-bar inset actually changes. The insets
     * are returned unconsumed, so child views still receive them.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        if (guideView.navigationBarHeight != navigationBars.bottom) {
            guideView.navigationBarHeight = navigationBars.bottom
            guideView.onNavigationBarHeightChanged()
        }
        return insets
    }
}
