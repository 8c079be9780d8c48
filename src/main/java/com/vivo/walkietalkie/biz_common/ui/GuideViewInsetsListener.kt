/*
 * Passes window and grid changes on to the guide view. When insets are dispatched, it stores the
 * bottom navigation-bar inset and notifies the view only when that value differs from the stored
 * height. When the grid changes, it resizes the turn-on button. Insets are returned unconsumed, so
 * later listeners still receive them.
 */
package com.vivo.walkietalkie.biz_common.ui

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.grid.GridContainer
import app.grid.GridIndentListener
import com.vivo.walkietalkie.biz_common.R

class GuideViewInsetsListener(
    private val guideView: GuideView
) : OnApplyWindowInsetsListener, GridIndentListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        if (guideView.navigationBarHeight != navigationBars.bottom) {
            guideView.navigationBarHeight = navigationBars.bottom
            guideView.onNavigationBarHeightChanged()
        }
        return insets
    }

    /**
     * The turn-on button spans its constraints; on an unfolded foldable (device type 8) it is
     * capped at the extra-large button width.
     */
    override fun onGridChanged(container: GridContainer, gridIndent: Int): Boolean {
        // Returns false without touching the button while the view has no responsive state;
        // returns true once the width is applied.
        val state = guideView.getResponsiveState() ?: return false
        val button = guideView.binding.turnOnButton
        val params = button.layoutParams as ConstraintLayout.LayoutParams
        // A width of 0 lets the button stretch between its constraints, and a max width of 0 puts
        // no cap on that stretch.
        params.width = 0
        params.matchConstraintMaxWidth = if (state.deviceType == 8) {
            guideView.resources.getDimensionPixelSize(R.dimen.button_xl_width_fold_un_fold)
        } else {
            0
        }
        // The params must be set back on the button so that it requests a new layout and the
        // change takes effect.
        button.layoutParams = params
        return true
    }
}
