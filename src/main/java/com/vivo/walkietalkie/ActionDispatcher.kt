package com.vivo.walkietalkie

import android.view.MenuItem
import androidx.appcompat.widget.l3_2
import app.lighteffect.AnimationEndListener
import app.view.ToolbarMenuItem
import com.vivo.walkietalkie.biz_chat.activity.IntercomPanelActivity
import navbar.OnNavItemSelectedListener

/**
 * One dispatcher for three sources, by kind: 0 the home page's tab bar (target HomePage), 3 the
 * intercom panel's toolbar menu (target IntercomPanelActivity, extra the toolbar), 5 the end of
 * a light effect's grow animation (extra the listener to tell).
 */
class ActionDispatcher(
    @JvmField val kind: Int,
    @JvmField val target: Any,
    @JvmField val extra: Any?,
) : l3_2, OnNavItemSelectedListener, AnimationEndListener {

    /** A tab was selected (VBottomNavigationView.notifyItemSelected). */
    fun dispatchItemSelected(item: MenuItem) {
        (target as HomePage).onTabSelected(item.itemId)
    }

    /** A toolbar menu item was clicked. */
    override fun e(item: ToolbarMenuItem): Boolean {
        return (target as IntercomPanelActivity).onToolbarMenuClick(item)
    }

    override fun onEnd() {
        (extra as AnimationEndListener?)?.onEnd()
    }
}
