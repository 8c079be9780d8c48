package com.vivo.walkietalkie.ui

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import com.torviria.widget.navigation.VBottomNavigationView
import com.vivo.walkietalkie.NavMenuItem

/**
 * The home page's bottom bar: one item a tab (Discover, Intercom, Settings). It tells its
 * [refreshListener] when its look changes, so the home page redraws the divider line.
 */
class WalkieTalkieNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : VBottomNavigationView(context, attrs) {

    var refreshListener: NavigationRefreshListener? = null

    /** The position of the selected tab. */
    fun getSelectedItemPosition(): Int = currentSelectedItemIndex

    /** Puts one item a tab, in order. */
    fun setTabs(tabs: List<NavMenuItem>) {
        menu.clear()
        tabs.forEachIndexed { index, tab ->
            menu.add(0, tab.itemId, index, tab.title).icon = tab.startIcon
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        refreshListener?.refreshNavigation()
    }
}
