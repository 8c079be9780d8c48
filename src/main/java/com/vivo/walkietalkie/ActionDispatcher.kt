package com.vivo.walkietalkie

import android.view.MenuItem
import androidx.appcompat.widget.ToolbarMenuClickListener
import app.lighteffect.AnimationEndListener
import navbar.OnNavItemSelectedListener

/**
 * One dispatcher for three sources, by kind: 0 the home page's tab bar (target HomePage), 3 the
 * intercom panel's toolbar menu (target IntercomPanelActivity, which handles it, extra the toolbar), 5 the end of
 * a light effect's grow animation (extra the listener to tell).
 */
class ActionDispatcher(
    @JvmField val kind: Int,
    @JvmField val target: Any,
    @JvmField val extra: Any?,
) : ToolbarMenuClickListener, OnNavItemSelectedListener, AnimationEndListener {

    /** A tab was selected (VBottomNavigationView.notifyItemSelected). */
    override fun dispatchItemSelected(item: MenuItem) {
        (target as HomePage).onTabSelected(item.itemId)
    }

    /** A toolbar menu item was clicked: the intercom panel handles its own menu. */
    override fun e(item: MenuItem): Boolean {
        // The cast fails for any kind but 3, whose target is the intercom panel; the panel's own e
        // decides whether the click is consumed.
        return (target as ToolbarMenuClickListener).e(item)
    }

    /**
     * Only kind 5 reaches here; when extra is null the end of the animation is ignored.
     */
    override fun onEnd() {
        (extra as AnimationEndListener?)?.onEnd()
    }
}
