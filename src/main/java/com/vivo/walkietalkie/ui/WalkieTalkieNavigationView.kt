package com.vivo.walkietalkie.ui

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import app.grid.ResponsiveState
import com.torviria.widget.navigation.VBottomNavigationView
import com.vivo.walkietalkie.NavMenuItem
import navigation.shadow.DrawableHolder

/**
 * The home page's bottom bar: one item a tab (Discover, Intercom, Settings). It tells its
 * [refreshListener] when its look changes, so the home page redraws the divider line.
 */
class WalkieTalkieNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : VBottomNavigationView(context, attrs) {

    /**
     * The listener is optional, and when it is null nobody is told.
     */
    var refreshListener: NavigationRefreshListener? = null

    /** The position of the selected tab. */
    fun getSelectedItemPosition(): Int = currentSelectedItemIndex

    /** Puts one item a tab, in order. */
    fun setTabs(tabs: List<NavMenuItem>) {
        // Old items are removed first, so a second call replaces the bar instead of appending to
        // it.
        menuLayout.removeAllViews()
        // The list order becomes the item order, and each item's id comes from its NavMenuItem.
        tabs.forEach { tab ->
            val item = menuLayout.createItem(tab.itemId, context.getString(tab.title)).apply { setIcon(tab.startIcon) }
            // The bar shows the end (blue) icon on the selected tab, the start (grey) one on the others.
            itemDrawables[item] = DrawableHolder(tab.startIcon, tab.endIcon)
        }
    }

    /** A configuration change lays the bar out again (its colours, background and blur). */
    override fun onResponsiveLayout(config: Configuration, state: ResponsiveState, isFull: Boolean) {
        // super runs first, so the bar's new colours and background are in place before the
        // divider is redrawn.
        super.onResponsiveLayout(config, state, isFull)
        refreshListener?.refreshNavigation()
    }
}
