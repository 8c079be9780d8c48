package maptools

import com.vivo.libvmap.tools.VMapToolItem

/** Told when the location pin of the map controls is tapped. */
typealias ControlListener = () -> Unit

/** Told when an item of the map's tool column is tapped. */
typealias ToolItemClickListener = (VMapToolItem) -> Unit

/** Told whether the map's tool/control column had to hide everything for lack of height. */
fun interface CollapseStateListener {
    /**
     * Called with true once all items are hidden for lack of height, and false when they show
     * again.
     */
    fun onCollapseStateChanged(hide: Boolean)
}
