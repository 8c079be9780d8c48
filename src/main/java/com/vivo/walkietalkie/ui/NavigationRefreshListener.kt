package com.vivo.walkietalkie.ui

/** Told by [WalkieTalkieNavigationView] when its look changed, so the host redraws the divider line. */
interface NavigationRefreshListener {
    /**
     * This is called after the bar has applied its new layout, so the host reads the current look.
     */
    fun refreshNavigation()
}
