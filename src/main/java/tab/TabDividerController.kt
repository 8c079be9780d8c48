package tab

/**
 * The home page's bottom navigation divider: a tab (0 Discover, 1 Intercom, 2 Settings) asks for it
 * to be shown while its content scrolls under the navigation bar.
 */
fun interface TabDividerController {
    /**
     * index is the tab as above; visible is true while its content is under the bar.
     */
    fun setDividerVisible(index: Int, visible: Boolean)
}
